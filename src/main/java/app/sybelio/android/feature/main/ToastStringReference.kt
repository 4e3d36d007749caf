/*
 * Adapts the activity's toast method into a function that takes a message String.
 */
package app.sybelio.android.feature.main

class ToastStringReference(private val receiver: MainActivity) : (String) -> Unit {
    override fun invoke(message: String) {
        receiver.toast(message)
    }
}
