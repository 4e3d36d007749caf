/*
 * One shared exception instance with a fixed message; its stack trace is captured once, at
 * initialization.
 */
package app.sybelio.android.entity.exception

object KillAppException : Exception("Switching between environments")
