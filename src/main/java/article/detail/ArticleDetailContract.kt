/*
 * Declares the article detail store's contract: the intents the screen sends, the view state it
 * renders, and side effects such as showing content, opening media or navigation, and starting an
 * activity.
 */
package article.detail

import android.content.Intent as AndroidIntent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.ContentType
import com.taboola.android.tblnative.TBLRecommendationsResponse

/** The article detail store: what the screen asks for, what it shows and what it is told to do once. */
interface ArticleDetailContract {

    sealed class Intent {
        data class Resume(val hasFragmentTitle: Boolean) : Intent()
        /**
         * scrollPercent is how far the reader scrolled, in percent.
         */
        data class Closed(val scrollPercent: Int) : Intent()
        object Destroy : Intent()
        object Refresh : Intent()
        /**
         * Carries the adapter's content source and the topic id, which may be null.
         */
        data class LoadAds(val adapterDelegate: ContentSource, val topicId: String?) : Intent()
        data class OpenAuthors(val authors: List<Author>) : Intent()
        data class OpenGallery(val content: Content?) : Intent()
        data class PlayJwVideo(val content: Content?) : Intent()
        object Video : Intent()
        object Tag : Intent()
        /**
         * Tag is fully qualified because the nested object Tag shadows the domain type.
         */
        data class TagClicked(val tag: com.jaltevio.domain.model.Tag) : Intent()
        object ShowArticleInfo : Intent()
        data class PlayYoutubeVideo(val content: Content?) : Intent()
        data class ShareArticle(val title: String, val subject: String) : Intent()
        /**
         * Reports, for the given article id, whether the processing failed.
         */
        data class RemoteProcessorDone(val articleId: String, val failed: Boolean) : Intent()
    }

    /**
     * Starts from the article alone: no contents, not loaded, an empty topic name and no refresh
     * asked for.
     */
    data class ViewState(
        val article: ArticleUi,
        val contents: List<Content>? = null,
        val isContentLoaded: Boolean = false,
        val topicName: String = "",
        val shouldRefresh: Boolean = false,
    )

    sealed class SideEffect {
        data class ShowArticle(val article: ArticleUi) : SideEffect()
        data class ShowAuthors(val authors: List<Author>) : SideEffect()
        data class OpenAuthorBio(val article: ArticleUi) : SideEffect()
        data class OpenGallery(val content: Content?) : SideEffect()
        /**
         * Needs the article, its content type and a non-null content, unlike OpenGallery, whose
         * content may be null.
         */
        data class OpenVideo(val article: ArticleUi, val contentType: ContentType, val content: Content) : SideEffect()
        data class NavigateToArticle(val topicKey: String, val topicName: String) : SideEffect()
        data class ShowArticleLaidOut(val article: ArticleUi) : SideEffect()
        /**
         * Wraps a platform Intent, imported as AndroidIntent so it does not clash with the nested
         * Intent class.
         */
        data class StartActivity(val intent: AndroidIntent) : SideEffect()
        data class ShowTaboola(val response: TBLRecommendationsResponse) : SideEffect()
        data class ShowLeadImage(val url: String) : SideEffect()
    }
}
