/*
 * Fades a view in or out with ViewPropertyAnimator, and listeners restore the view's properties
 * when the animation ends or is cancelled. Each call first cancels any running animation, so the
 * old listener leaves the view in a clean state before the new animation starts. The interpolators
 * are created once and shared by all calls.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.animation.Interpolator

object ViewFadeHelper
{
    private val fadeInInterpolator: Interpolator = InterpolatorProvider.fadeInInterpolator()
    private val fadeOutInterpolator: Interpolator = InterpolatorProvider.fadeOutInterpolator()

    // Cancel and end both hide the view, so it ends up GONE either way.
    internal class FadeOutListener(
            private val view: View
    ) : AnimatorListenerAdapter()
    {
        override fun onAnimationCancel(animation: Animator)
        {
            hideView(view)
        }

        override fun onAnimationEnd(animation: Animator)
        {
            hideView(view)
        }
    }

    internal class FadeInListener(
            private val view: View
    ) : AnimatorListenerAdapter()
    {
        override fun onAnimationCancel(animation: Animator)
        {
            resetViewState(view)
        }

        override fun onAnimationEnd(animation: Animator)
        {
            resetViewState(view)
        }
    }

    // Resets alpha and scale before GONE so a later plain show is fully opaque at normal size.
    private fun hideView(view: View)
    {
        resetViewState(view)
        view.visibility = View.GONE
    }

    private fun resetViewState(view: View)
    {
        view.visibility = View.VISIBLE
        view.alpha = 1f
        view.scaleX = 1f
        view.scaleY = 1f
        view.translationY = 0f
    }

    fun fadeOut(commentsView: View)
    {
        // Cancelling calls the old listener, e.g. an interrupted fade-in resets alpha to 1, and
        // the fade-out then starts from there.
        commentsView.animate().cancel() // In case already animating
        commentsView
                .animate()
                .alpha(0f)
                .setDuration(350L)
                .setInterpolator(fadeOutInterpolator)
                .setListener(FadeOutListener(commentsView))
    }

    fun fadeIn(commentsView: View)
    {
        commentsView.animate().cancel() // In case already animating
        // The view starts transparent at 60% scale, then grows and fades in to full size.
        commentsView.alpha = 0f
        commentsView.scaleX = 0.6f
        commentsView.scaleY = 0.6f
        commentsView.visibility = View.VISIBLE
        commentsView
                .animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(350L)
                .setInterpolator(fadeInInterpolator)
                .setListener(FadeInListener(commentsView))
    }
}
