package app.sybelio.android.feature.main

import app.sybelio.android.entity.RateAppAnswer

/**
 * Действие на нажатие No thanks в диалоговом окне запроса оценки приложения
 */
class RateAppNoThanksAction(
    private val model: MainViewModel
) : Function0<Unit> {

    /**
     * Only stores the NoThanks answer; nothing is opened or shown.
     */
    override fun invoke(): Unit {
        model.preferences.saveRateAppAnswer(RateAppAnswer.NoThanks)
    }

}
