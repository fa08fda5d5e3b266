/*
 * Declares the MVI contract for one topic's teaser feed: the intents the UI sends, the immutable
 * state it renders, and the one-shot labels the store emits for navigation, dialogs and list
 * updates. A new State has only the topic key and two flags set. Its list, topic, error and advert
 * fields start null, and isLoading starts true until a load result arrives.
 */
package app.teaser

import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEvent
import com.arkivanov.mvikotlin.core.store.Store
import teaser.TeaserArticleClick
import teaser.TeaserItem as TeaserItem2

interface TopicStore : Store<TopicStore.Intent2, TopicStore.State, TopicStore.Label> {

    /**
     * Four click intents carry the full TeaserArticleClick, PercentageViewed carries an Int, and
     * the remaining intents are parameterless singletons, so they compare equal by identity.
     */
    sealed class Intent2 {
        data class TeaserClicked(val teaserArticleClick: TeaserArticleClick) : Intent2()
        data class BookmarkClicked(val teaserArticleClick: TeaserArticleClick) : Intent2()
        data class TagClicked(val teaserArticleClick: TeaserArticleClick) : Intent2()
        data class CommentsClicked(val teaserArticleClick: TeaserArticleClick) : Intent2()
        data class PercentageViewed(val percentage: Int) : Intent2()
        object Retry : Intent2()
        object Refresh : Intent2()
        object Resume : Intent2()
        object Pause : Intent2()
        object Reload : Intent2()
    }

    /**
     * Only the first three fields are required; every other field falls back to its default, so a
     * fresh state reads as loading with nothing to show.
     */
    data class State(
        val topicKey: String,
        val isFirstTopic: Boolean,
        val isSubscriptionRequired: Boolean,
        val teaserItems: List<TeaserItem2>? = null,
        val currentTopic: Topic? = null,
        val error: Throwable? = null,
        val cachedAdverts: List<TeaserItem2>? = null,
        val showNewArticlesButton: Boolean = false,
        val isLoading: Boolean = true
    )

    /**
     * Labels are emitted to labels() observers rather than kept in State, so a new state
     * subscriber does not replay them.
     */
    sealed class Label {
        /**
         * Takes a non-null Topic, unlike State.currentTopic, which stays null until a load result
         * sets it.
         */
        data class StartArticleDetail(val teaserArticleClick: TeaserArticleClick, val currentTopic: Topic) : Label()
        data class CommentCountUpdated(val adapterPosition: Int, val commentCount: Int) : Label()
        data class OpenComments(val teaserArticleClick: TeaserArticleClick) : Label()
        data class OpenTag(val topicKey: String, val tagName: String) : Label()
        data class NotifyArticleUpdated(val originalPosition: Int) : Label()
        data class StartPuzzleArticle(val puzzleUrl: String?, val puzzleName: String?) : Label()
        data class ShowLoginDialog(val eventOrigin: SsoEvent.SsoEventOrigin) : Label()
        data class ShowBookmarkedSnackbar(val showBookmark: Boolean) : Label()
        object Back : Label()
        object Dismiss : Label()
        object Finish : Label()
        object ClearBookmarks : Label()
    }
}
