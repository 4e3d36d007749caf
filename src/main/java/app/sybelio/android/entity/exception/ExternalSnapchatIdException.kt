/*
 * Carries a required message into a data-class Exception, so instances compare by message.
 */
package app.sybelio.android.entity.exception

data class ExternalSnapchatIdException(override val message: String) : Exception(message)
