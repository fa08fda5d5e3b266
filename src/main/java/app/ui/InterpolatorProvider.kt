package app.ui

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

/** The curves of [ViewFadeHelper]'s fades: a fade-in slows as it ends, a fade-out speeds up as it goes. */
object InterpolatorProvider {
    fun fadeInInterpolator(): Interpolator = DecelerateInterpolator()

    fun fadeOutInterpolator(): Interpolator = AccelerateInterpolator()
}
