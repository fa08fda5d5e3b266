package share

import android.net.Uri

/**
 * Reads a web link to the app's content. Article links end in the article's number, such as
 * https://jaltevio.example/news/local/some-headline-12345 (an optional ".html" is ignored), and
 * links on the partner domain [expressDomain] follow the same form.
 */
class ShareUrlBuilder(url: String, private val expressDomain: String) {

    private val uri: Uri = Uri.parse(url)

    fun host(): String = uri.host ?: expressDomain

    /** The article number at the end of the link, or "" when the link has none. */
    fun shareId(): String {
        val segment = uri.lastPathSegment?.removeSuffix(".html") ?: return ""
        return ARTICLE_ID.find(segment)?.groupValues?.get(1).orEmpty()
    }

    fun isArticleUrl(): Boolean = shareId().isNotEmpty()

    fun articleId(): String = shareId()

    private companion object {
        val ARTICLE_ID = Regex("(?:^|-)(\\d+)$")
    }
}
