/*
 * Three small animations with a shared 250 ms duration. expand drives the view's height and alpha
 * from a ValueAnimator. show and hide fade alpha through the view's property animator, and hide
 * also removes the view from the layout when the fade ends.
 */
package uikit

import android.animation.ValueAnimator
import android.view.View

/**
 * Short show/hide/expand animations for small views.
 */
object ViewAnimations {

    private const val DURATION_MS = 250L

    /** Grows the view's height from 0 to [targetHeight] while fading it in. */
    fun expand(view: View, targetHeight: Int) {
        // The height is zeroed before the view turns visible, so it never flashes at full size.
        view.layoutParams.height = 0
        view.visibility = View.VISIBLE
        ValueAnimator.ofInt(0, targetHeight).apply {
            duration = DURATION_MS
            addUpdateListener {
                // Each frame sets the height and alpha, then relays out; a target of 200 at
                // fraction 0.5 gives height 100 and alpha 0.5.
                view.layoutParams.height = it.animatedValue as Int
                view.alpha = it.animatedFraction
                view.requestLayout()
            }
        }.start()
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
        // Fades from whatever alpha the view has now, so a view already at 1 shows no change.
        view.animate().alpha(1f).setDuration(DURATION_MS).start()
    }

    fun hide(view: View) {
        // The view is only set to GONE after the fade ends, so it stays in the layout while it
        // fades.
        view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction { view.visibility = View.GONE }.start()
    }
}
