package app.sybelio.android.feature.main

/**
 * Passes the throwable unchanged to MainViewModel.onError, adding no handling of its own.
 */
internal suspend fun MainViewModel.onLocationError(e: Throwable) {
    onError(e)
}
