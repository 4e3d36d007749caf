package app.sybelio.android.feature.main

import java.util.Date

/**
 * Класс действия сохранения времени принудительного открытия приглашения
 */
class SaveForceInviteTimeAction(
    val model: MainViewModel
) : Function0<Unit> {

    /**
     * Stamps the current device time, like ShareFirstOpenAction but without sharing.
     */
    override fun invoke() =
        model.preferences.saveForceInviteHandleTime(Date())
}
