/*
 * Builds a plain-text ACTION_SEND share intent holding a headline and link and wraps it in a
 * system chooser.
 */
package app.webclient

import android.content.Intent

object ShareIntentBuilder {

    fun createShareChooser(
        shareArticleTitle: String,
        shareIdType: String,
        articleExtUrl: String?,
        socialHeadLine: String
    ): Intent {
        val shareIntent = createShareIntent().apply {
            putExtra(Intent.EXTRA_SUBJECT, socialHeadLine)
            putExtra(
                Intent.EXTRA_TEXT,
                buildShareText(shareIdType, socialHeadLine, articleExtUrl)
            )
        }
        // The chooser is titled with shareArticleTitle, while the headline becomes the intent's
        // subject.
        return Intent.createChooser(shareIntent, shareArticleTitle)
    }

    private fun buildShareText(
        shareIdType: String,
        headLine: String,
        articleUrl: String?
    ): String {
        // Text is the headline, a blank line, then the URL with shareIdType appended directly
        // after it, with no separator.
        return StringBuilder()
            .append(headLine)
            .append("\n\n")
            .append(articleUrl)
            .append(shareIdType)
            .toString()
    }

    private fun createShareIntent(): Intent {
        return Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
        }
    }
}
