/*
 * Throwable callback where with(receiver) brings MainActivity's member extension Throwable.toast
 * into scope.
 */
package app.sybelio.android.feature.main

class ToastThrowableReference(private val receiver: MainActivity) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        with(receiver) { error.toast() }
    }
}
