/*
 * Runs an action when a ViewPropertyAnimator's animation starts, clearing the animator's listener
 * first so later animations on that view don't rerun it.
 */
package app.sybelio.android.utils.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewPropertyAnimator

class DoOnStartListener(private val animator: ViewPropertyAnimator, private val action: () -> Unit) :
    AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        animator.setListener(null)
        action()
    }
}
