/*
 * Reports a timed-out Snapchat sign-in as SnapchatLoginFailed with a remote-config message, and
 * passes every other error to onError.
 */
package app.sybelio.android.feature.auth

import app.sybelio.android.entity.exception.SnapchatLoginFailed

import kotlinx.coroutines.TimeoutCancellationException

fun AuthViewModel.handleSnapchatError(throwable: Throwable) {
    when (throwable) {
        is TimeoutCancellationException -> {
            errorLD.postValue(SnapchatLoginFailed(remoteConfig.getString("something_went_wrong")))
        }

        else -> onError(throwable)
    }
}
