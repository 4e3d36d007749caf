/*
 * Exception with a required message; as a data class, instances with equal messages compare equal.
 */
package app.sybelio.android.entity.exception

data class DynamicLinkException(override val message: String) : Exception()
