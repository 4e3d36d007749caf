package app.sybelio.android.utils.extensions

import androidx.activity.result.ActivityResultCallback

class PermissionsResultCallback(private val callback: (Boolean) -> Unit) :
    ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(result: Map<String, Boolean>) {
        // True when no value is false. An empty map also counts as granted.
        val isAllPermissionsGranted = result!!.values.firstOrNull { !it } == null
        callback(isAllPermissionsGranted)
    }
}
