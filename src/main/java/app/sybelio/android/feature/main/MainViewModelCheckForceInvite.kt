/*
 * Once the stored handle time plus the remote threshold in days lies in the past, a forced invite
 * is launched on the main dispatcher: the Snapchat variant for Snapchat sign-ins, the other
 * variant otherwise.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.AuthType

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun checkForceInvite(
    model: MainViewModel
) {
    val now = System.currentTimeMillis()
    // With no stored time, the epoch is used, so the check always passes.
    val onboardingDate = model.preferences.forceInviteHandleTime ?: Date(0)

    if (onboardingDate.time + TimeUnit.DAYS.toMillis(model.remoteConfig.forceSnapchatInviteThresholdInDays) < now) {
        when (model.preferences.authType) {
            AuthType.Snapchat -> model.launch(Dispatchers.Main) { model.forceSnapchatInvite() }
            else -> model.launch(Dispatchers.Main) { model.forceNonSnapchatInvite() }
        }
    }
}
