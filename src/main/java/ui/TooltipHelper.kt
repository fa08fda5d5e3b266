package ui

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.TooltipCompat

object TooltipHelper {

    /** Shows the anchor's tooltip (its content description) and pulses it; false when it is not on screen. */
    fun showTooltipFor(activity: Activity, anchor: View): Boolean {
        if (activity.isFinishing || !anchor.isShown) return false
        TooltipCompat.setTooltipText(anchor, anchor.contentDescription)
        anchor.animate().scaleX(PULSE).scaleY(PULSE).setDuration(DURATION_MS)
            .withEndAction { anchor.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start() }
            .start()
        return true
    }

    private const val PULSE = 1.3f
    private const val DURATION_MS = 300L
}
