/*
 * Saves the current time as the forced-invite handling time in the model's preferences, then
 * shares the FirstOpen event through the Android share sheet using the activity's view model.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import java.util.Date

/**
 * Действие: сохранить время приглашения и поделиться через системное меню (FirstOpen)
 */
class ShareFirstOpenAction(
    private val model: MainViewModel,
    private val activity: MainActivity
) : Function0<Unit> {

    override fun invoke() {

        with(model.preferences) {
            saveForceInviteHandleTime(Date())
        }

        with (activity.viewModel) {
            share(ShareTarget.AndroidShareSheet, ShareableEvent.FirstOpen)
        }

    }

}
