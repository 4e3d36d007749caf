/*
 * Exception whose required, non-null message overrides Throwable's; equal messages make equal
 * instances.
 */
package app.sybelio.android.entity.exception

data class DataNotExistException(override val message: String) : Exception()
