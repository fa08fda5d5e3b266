package article.detail

import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.Tag

/** What the article screen and its rows report. */
sealed class ArticleDetailEvent {
    data class Paused(val scrollPercent: Int) : ArticleDetailEvent()
    data class BlurredBackground(val isEnabled: Boolean) : ArticleDetailEvent()
    object ReachedEnd : ArticleDetailEvent()
    data class Initialized(val source: ContentSource, val adUnitId: String?) : ArticleDetailEvent()
    data class CoverClicked(val link: Content?) : ArticleDetailEvent()
    data class TapClicked(val link: Content?) : ArticleDetailEvent()
    data class PlayVideo(val videoId: String?) : ArticleDetailEvent()
    data class ShareClicked(val title: String, val idType: String) : ArticleDetailEvent()
    data class AuthorsClicked(val authors: List<Author>) : ArticleDetailEvent()
    data class TagClicked(val tag: Tag) : ArticleDetailEvent()
    object CommentCountClicked : ArticleDetailEvent()
    /** The lead media (a gallery, or a video article's video) tapped. */
    object LeadMediaClicked : ArticleDetailEvent()
    /** The lead's section tapped: opens the article's first tag. */
    object SectionClicked : ArticleDetailEvent()
}
