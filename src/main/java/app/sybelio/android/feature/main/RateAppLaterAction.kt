package app.sybelio.android.feature.main

import app.sybelio.android.entity.RateAppAnswer

/**
 * Класс, вызываемый при выборе ответа Later в модальном окне оценки приложения
 */
class RateAppLaterAction(
    private val activity: MainActivity
) : Function0<Unit> {

    /**
     * Unlike the other rate actions, the model is read from activity.viewModel on each call.
     */
    override fun invoke() {
        val model = activity.viewModel
        model.preferences.saveRateAppAnswer(RateAppAnswer.Later)
    }

}
