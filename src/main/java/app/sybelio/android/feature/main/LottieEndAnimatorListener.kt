/*
 * Listens for the end of the Lottie animation on the main screen; it hides the animation view and
 * only then asks the view model to check for an app-rating prompt.
 */
package app.sybelio.android.feature.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.sybelio.android.databinding.ActivityMainBinding
import app.sybelio.android.utils.extensions.gone

/**
 * Слушатель окончания анимации Lottie
 */
class LottieEndAnimatorListener(
    private val binding: ActivityMainBinding,
    private val model: MainViewModel
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        with (binding) {
            ivLottieAnimation.gone()
        }
        model.checkRateApp() // вызов проверки на оценку приложения
    }
}
