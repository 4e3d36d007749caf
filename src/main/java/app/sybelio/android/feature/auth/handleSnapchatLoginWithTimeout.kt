package app.sybelio.android.feature.auth

import kotlinx.coroutines.withTimeout

// Snapchat sign in has timeout
suspend fun AuthViewModel.handleSnapchatLoginWithTimeout() =
    withTimeout(60 * 1000L) {
        // 60 * 1000L ms is one minute; expiry throws TimeoutCancellationException.
        handleSnapchatLoginOnMain()
    }
