package app.sybelio.android.utils.extensions

import androidx.activity.result.ActivityResultCallback

class BooleanResultCallback(private val callback: (Boolean) -> Unit) : ActivityResultCallback<Boolean> {

    /**
     * The callback only ever gets true or false.
     */
    override fun onActivityResult(result: Boolean) {
        callback(result as Boolean)
    }
}
