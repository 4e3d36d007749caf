/*
 * Exception with a mandatory message; data class equality compares that message only.
 */
package app.sybelio.android.entity.exception

data class UserNotAuthorizedException(override val message: String) : Exception()
