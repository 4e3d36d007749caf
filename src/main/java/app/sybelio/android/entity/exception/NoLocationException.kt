package app.sybelio.android.entity.exception

/**
 * Being an object, its stack trace records where it was first initialized.
 */
object NoLocationException : Exception()
