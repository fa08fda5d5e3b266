/*
 * Builds bullet spans for list items as the html parser reports li tags, marking where each item
 * starts and spanning it when the item closes.
 */
package app.text

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.BulletSpan
import org.xml.sax.XMLReader

/** Turns &lt;li&gt; items into bullet lines for the html parser of old Android versions. */
class LiTagHandler : Html.TagHandler {

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        // Other tags are left to the parser.
        if (!tag.equals("li", ignoreCase = true)) return
        if (opening) {
            // Starts the item on a fresh line unless the output is empty or already ends a line. A
            // zero-length marker span then holds the item's start.
            if (output.isNotEmpty() && output.last() != '\n') output.append('\n')
            output.setSpan(this, output.length, output.length, Spanned.SPAN_MARK_MARK)
        } else {
            // Takes and removes the last marker that getSpans returns. A closing tag with no
            // marker is ignored.
            val start = output.getSpans(0, output.length, LiTagHandler::class.java).lastOrNull()
                ?.let { output.getSpanStart(it).also { _ -> output.removeSpan(it) } } ?: return
            output.append('\n')
            // E.g. "Intro" then Tea: the mark sits at 6, the closing newline brings the length to
            // 10, and the bullet spans 6..10. The span is exclusive, so later text is not
            // bulleted.
            output.setSpan(BulletSpan(), start, output.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
