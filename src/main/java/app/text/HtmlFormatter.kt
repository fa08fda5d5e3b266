/*
 * Turns an HTML string into a styled Spannable. The text is parsed, bullet spans are swapped for
 * BulletGapSpan sized by the pixel arguments, a blank-line pair is trimmed at each end, and URL
 * spans are replaced with URLSpanBoldAndNoUnderline. The parsing path depends on the Android API
 * level. If a NumberFormatException occurs, the raw text comes back unstyled.
 */
package app.text

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.URLSpan
import logging.Logger
import com.jaltevio.article.fragment.paragraph.URLSpanBoldAndNoUnderline

object HtmlFormatter {
    /**
     * Each BulletSpan keeps its exact start and end. INCLUSIVE_EXCLUSIVE means text inserted at
     * the start joins the span, but text inserted at the end does not.
     */
    private fun replaceBulletSpans(input: Spanned, bulletTextSizePx: Int, bulletGapPx: Int): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(input)
        val spans = ssb.getSpans(0, ssb.length, BulletSpan::class.java)
        for (span in spans) {
            val start = ssb.getSpanStart(span)
            val end = ssb.getSpanEnd(span)
            ssb.removeSpan(span)
            ssb.setSpan(BulletGapSpan(bulletTextSizePx, bulletGapPx), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return ssb
    }

    /**
     * On N and above, legacy mode is used. Older versions use LiTagHandler for list items.
     */
    private fun parseHtml(text: String): Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(text, null, LiTagHandler())
        }

    fun format(text: String, bulletTextSizePx: Int, bulletGapPx: Int): Spannable =
        try {
            val parsed = parseHtml(text)
            val replaced = replaceBulletSpans(parsed as SpannableStringBuilder, bulletTextSizePx, bulletGapPx)
            val trimmed = replaced.trimNewlines()
            val bolded = trimmed.boldUrlSpans()
            bolded
        } catch (@Suppress("TooGenericExceptionCaught") e: NumberFormatException) {
            Logger.e(e, "Failed to format text: $text")
            SpannableString(text)
        }

    /**
     * The receiver is changed in place and returned. The early return only skips the loop.
     */
    private fun Spannable.boldUrlSpans(): Spannable {
        val spans = getSpans(0, length, URLSpan::class.java)
        if (spans.isEmpty()) {
            return this
        }
        for (span in spans) {
            replaceSpan(span, URLSpanBoldAndNoUnderline(span.url))
        }
        return this
    }

    /**
     * The new span is set with flags 0, so the original span's flags are not kept.
     */
    private fun Spannable.replaceSpan(originalSpan: Any, newSpan: Any) {
        val start = getSpanStart(originalSpan)
        val end = getSpanEnd(originalSpan)
        removeSpan(originalSpan)
        setSpan(newSpan, start, end, 0)
    }

    /**
     * The receiver is copied first and left unchanged. At most one "\n\n" pair is removed from
     * each end: "\n\nabc\n\n" (length 7) becomes "abc\n\n" (length 5), then "abc". For "\n\n\n",
     * the leading pair goes and the remaining "\n" fails the end check.
     */
    private fun SpannableStringBuilder.trimNewlines(): SpannableStringBuilder {
        var spanned = SpannableStringBuilder(this)
        if (spanned.startsWith(TWO_NEW_LINES)) {
            spanned = spanned.delete(0, 2)
        }
        if (spanned.endsWith(TWO_NEW_LINES)) {
            spanned = spanned.delete(spanned.length - 2, spanned.length)
        }

        return spanned
    }

    private const val TWO_NEW_LINES = "\n\n"
}
