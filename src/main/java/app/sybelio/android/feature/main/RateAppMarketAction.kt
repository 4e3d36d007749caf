package app.sybelio.android.feature.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.sybelio.android.entity.RateAppAnswer

/**
 * Действие по открытию страницы приложения в магазине
 */
class RateAppMarketAction(
    private  val model: MainViewModel,
    private  val activity: MainActivity,
) : Function0<Unit> {

    override fun invoke(): Unit = with(model) {
        preferences.saveRateAppAnswer(RateAppAnswer.Rate)
        // The answer is already saved here, so it stays recorded even when no app handles the
        // market scheme and the exception is ignored.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=app.sybelio.android")))
        } catch (e: ActivityNotFoundException) {
        }
    }

}
