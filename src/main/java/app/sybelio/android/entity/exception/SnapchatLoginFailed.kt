/*
 * Exception carrying a required, non-null message that replaces Throwable's nullable message.
 */
package app.sybelio.android.entity.exception

data class SnapchatLoginFailed(override val message: String) : Exception()
