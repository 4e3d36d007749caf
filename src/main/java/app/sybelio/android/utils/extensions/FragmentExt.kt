package app.sybelio.android.utils.extensions

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.annotation.IdRes
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.sybelio.android.R
import kotlin.properties.ReadWriteProperty

/**
 * Call this while the fragment is being created (for example as a property initializer); the
 * result callback runs later on the fragment.
 */
fun Fragment.registerForResult(callback: (ActivityResult) -> Unit): ActivityResultLauncher<Intent> {
    return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        callback(it)
    }
}

fun Fragment.registerForPermission(callback: (Boolean) -> Unit): ActivityResultLauncher<String> {
    return registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        callback(it)
    }
}

// Reports true only when every requested permission was granted
fun Fragment.registerForPermissions(callback: (Boolean) -> Unit): ActivityResultLauncher<Array<String>> {
    // An empty result map also counts as all granted.
    return registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        callback(results.values.all { it })
    }
}

/**
 * The order is enter, exit, popEnter, popExit, so the slide_back_* pair plays when the transaction
 * is popped.
 */
fun FragmentTransaction.withNextAnimation(): FragmentTransaction {
    return setCustomAnimations(
            R.anim.slide_in,
            R.anim.slide_out,
            R.anim.slide_back_in,
            R.anim.slide_back_out
        )
}

fun Fragment.withPermissionCheck(
    permission: String,
    launcher: ActivityResultLauncher<String>,
    action : () -> Unit
) {
    val isGranted = isPermissionGranted(this, permission)
    if(isGranted) {
        action.invoke()
    } else {
        // When permission is missing, the action is not run here; the launcher's callback has to
        // run it after a grant.
        launcher.launch(permission)
    }
}

fun Fragment.withPermissionsCheck(
    permissions: Array<String>,
    launcher: ActivityResultLauncher<Array<String>>,
    action : () -> Unit
) {
    // An empty permissions array counts as all granted, so the action runs without launching.
    val permissionStates = permissions.map { isPermissionGranted(this, it) }
    if(permissionStates.all { it }) {
        action.invoke()
    } else {
        launcher.launch(permissions)
    }
}

/**
 * Adds the fragment to the container, tagged with its class name, as a back-stack entry that the
 * page's popBackStack() takes back.
 */
fun FragmentTransaction.addFragment(
    @IdRes containerViewId: Int,
    fragment: Fragment,
    fragmentClass: Class<out Fragment>
): FragmentTransaction = add(containerViewId, fragment, fragmentClass.name).addToBackStack(fragmentClass.name)

/**
 * A launcher for the location permissions; the callback gets true only when all were granted.
 */
fun Fragment.launcherForLocationPermissions(callback: (Boolean) -> Unit): ActivityResultLauncher<Array<String>> =
    registerForPermissions(callback)

/**
 * A property that holds its value for the fragment's current view only.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.viewLifecycle(): ReadWriteProperty<Fragment, T> =
    ViewLifecycleBinding(this) as ReadWriteProperty<Fragment, T>
