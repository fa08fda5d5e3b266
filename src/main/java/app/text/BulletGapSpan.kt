/*
 * Draws a filled list bullet inside a fixed-width leading margin.
 */
package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/** A list bullet [bulletSizePx] wide followed by a [gapPx] gap before the item's text. */
class BulletGapSpan(private val bulletSizePx: Int, private val gapPx: Int) : LeadingMarginSpan {

    /**
     * Every line of the item gets the same indent, e.g. 12 + 8 = 20 px, so wrapped lines align
     * with the first.
     */
    override fun getLeadingMargin(first: Boolean): Int = bulletSizePx + gapPx

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int, first: Boolean, layout: Layout?,
    ) {
        // Draws only on the line where this span starts, so wrapped lines get the indent but no
        // bullet. Text that is not Spanned gets no bullet.
        if ((text as? Spanned)?.getSpanStart(this) != start) return
        // The paint is shared with text drawing, so its style is restored after the fill.
        val style = paint.style
        paint.style = Paint.Style.FILL
        // dir is -1 for right-to-left text, which moves the centre left of x. A 12 px bullet gives
        // a centre 6 px in and a 4 px radius.
        canvas.drawCircle(x + dir * bulletSizePx / 2f, (top + bottom) / 2f, bulletSizePx / 3f, paint)
        paint.style = style
    }
}
