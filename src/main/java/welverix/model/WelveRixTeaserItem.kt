package welverix.model

import com.jaltevio.domain.model.ArticleUi
import teaser.TeaserItem

/** A row of the news digest screen: the summary, the numbered stories, then the saved state of each story. */
sealed class WelveRixTeaserItem : TeaserItem() {

    data class Summary(val text: String?) : WelveRixTeaserItem()

    /** [index] counts the stories from 1; [displayMode] is a TeaserStyle ordinal. */
    data class Article(
        val index: Int,
        val article: ArticleUi,
        val bookmarkIcon: String,
        val isBookmarked: Boolean,
        val displayMode: Int,
        val resetLinkOnReuse: Boolean
    ) : WelveRixTeaserItem() {

        /** The story's body as HTML (only the first story gets one). */
        var content: String = ""
            private set

        fun updateContent(html: String) {
            content = html
        }
    }

    /** One saved flag per story, in story order. */
    data class Bookmarks(val states: List<Boolean>) : WelveRixTeaserItem()
}
