/*
 * Single-method contract for reacting to a back press with a Boolean result.
 */
package app.sybelio.android.core.callback

interface OnBackPressedCallback {

    fun onBackPressed(): Boolean
}
