/*
 * A single Exception instance, matched by identity and carrying no message.
 */
package app.sybelio.android.entity.exception

object ReAuthorizationRequiredException : Exception()
