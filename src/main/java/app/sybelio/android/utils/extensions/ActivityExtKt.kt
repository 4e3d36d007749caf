/*
 * Activity helpers for opening a URL in a viewer app, copying plain text to the clipboard,
 * registering a start-for-result launcher that forwards each result to a lambda, and gating work
 * behind permissions, where the caller registers the launcher beforehand.
 */
package app.sybelio.android.utils.extensions

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.browse(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

fun Activity.copyText(text: String) {
    val copyTo = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    copyTo.setPrimaryClip(ClipData.newPlainText("copied text", text))
}

/**
 * Like any registerForActivityResult call, this must run before the activity is started, typically
 * during initialization.
 */
fun AppCompatActivity.registerForResult(function: (result: ActivityResult) -> Unit) = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
) { result ->
    function(result)
}

@Suppress("UNCHECKED_CAST")
inline fun AppCompatActivity.withPermissionsCheck(
    vararg permissions: String,
    launcher: ActivityResultLauncher<Array<String>>,
    onSuccess: () -> Unit
) {
    when {
        // Every permission goes through isPermissionGranted; if any fails, the whole array is
        // requested, including ones already granted.
        permissions.map { isPermissionGranted(this, it) }.all { it } -> onSuccess()
        else -> launcher.launch(permissions as Array<String>)
    }
}
