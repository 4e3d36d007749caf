/*
 * Checks whether a runtime permission is granted, for a fragment or an activity; both compare
 * ContextCompat.checkSelfPermission against PERMISSION_GRANTED.
 */
package app.sybelio.android.utils.extensions

import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun isPermissionGranted(
    fragment: Fragment,
    permission: String
): Boolean {
    // requireContext throws if the fragment is not attached, so call this only while it is.
    return ContextCompat.checkSelfPermission(
        fragment.requireContext(),
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

fun isPermissionGranted(
    activity: AppCompatActivity,
    permission: String
): Boolean {
    return ContextCompat.checkSelfPermission(
        activity,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}
