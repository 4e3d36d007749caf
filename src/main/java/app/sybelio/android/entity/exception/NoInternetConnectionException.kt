/*
 * A singleton Exception with no message or cause, shared by every reference.
 */
package app.sybelio.android.entity.exception

object NoInternetConnectionException : Exception()
