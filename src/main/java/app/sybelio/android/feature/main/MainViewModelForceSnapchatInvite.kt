/*
 * Builds the Snapchat share config for the forced invite and publishes it on
 * forceSnapchatInviteLD.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ShareableMoment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.forceSnapchatInvite() {
    val snapchatForceConfig = withContext(Dispatchers.IO) {
        val user = userLD.value ?: profileRepository.fetchUser()
        // Force2 is chosen when isShowShareSnapchatForce2 is true, otherwise Force.
        val shareableMoment = if (remoteConfig.isShowShareSnapchatForce2) ShareableMoment.Force2 else ShareableMoment.Force
        remoteConfig.getSnapchatShareConfig(
            shareableMoment = shareableMoment,
            user = user,
        )
    }
    // Set after withContext returns, back on the caller's dispatcher rather than IO.
    forceSnapchatInviteLD.value = snapchatForceConfig
}
