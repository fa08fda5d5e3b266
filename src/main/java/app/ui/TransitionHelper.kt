package app.ui

import android.app.Activity
import android.view.View

/** Draws the reader's eye to a view with a short pulse. */
object TransitionHelper {

    /** Pulses the author view; false when it is not on screen. */
    fun startAuthorTransition(activity: Activity, authorView: View): Boolean {
        if (activity.isFinishing || !authorView.isShown) return false
        authorView.animate().scaleX(PULSE).scaleY(PULSE).setDuration(DURATION_MS)
            .withEndAction { authorView.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start() }
            .start()
        return true
    }

    private const val PULSE = 1.2f
    private const val DURATION_MS = 250L
}
