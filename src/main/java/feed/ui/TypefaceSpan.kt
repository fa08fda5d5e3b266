package feed.ui

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * A [MetricAffectingSpan] which uses a custom [Typeface], that overrides the existing Typeface
 * if any.
 */
class TypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {
    /**
     * Both draw and measure set the same typeface, so text widths match what is rendered. A null
     * typeface falls back to the paint's default.
     */
    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
