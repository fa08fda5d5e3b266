/*
 * Declares the contract of an MVIKotlin store for the article wrapper. The view sends
 * ArticleWrapperIntent values in, the store exposes State for rendering, and SideEffect is the
 * store's label type: one-shot events for the view to act on. The two sealed classes declared
 * after the interface have further roles. ArticleWrapperAction is the pair of starting actions for
 * pager or single mode. ArticleDispatchEvent carries results from the delegates back into the
 * store.
 */
package com.jaltevio.article.ui.wrapper

import android.content.Intent
import app.ads.AdView
import app.sizing.ViewState
import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEvent

/** The article wrapper's store: one article, or a topic's articles in a pager. */
interface ArticleWrapperStore :
    Store<ArticleWrapperStore.ArticleWrapperIntent, ArticleWrapperStore.State, ArticleWrapperStore.SideEffect> {

    /**
     * Chooses between the pager layout and the single-article layout; State.displayMode holds the
     * choice.
     */
    enum class DisplayMode { PAGER, SINGLE }

    /**
     * articleId and articleUi are nullable, so a state can exist before its article is known or
     * loaded. articles and topic default to null, so a state built for one article need not supply
     * them.
     */
    data class State(
        val articleId: String?,
        val topicKey: String,
        val topicName: String,
        val currentPagerPosition: Int,
        val isShowingTextResize: Boolean,
        val articleUi: ArticleUi?,
        val displayMode: DisplayMode,
        val articles: List<ArticleUi>? = null,
        val topic: Topic? = null,
    )

    /**
     * Objects are argument-free commands; data classes carry the values the store needs for that
     * command.
     */
    sealed class ArticleWrapperIntent {
        object OpenCurrentArticle : ArticleWrapperIntent()
        object ReleaseTopicLock : ArticleWrapperIntent()
        object RefreshArticle : ArticleWrapperIntent()
        object Reload : ArticleWrapperIntent()
        object ClearArticles : ArticleWrapperIntent()
        object LoadError : ArticleWrapperIntent()
        object ArticleDetailsRequested : ArticleWrapperIntent()
        object StartLoading : ArticleWrapperIntent()
        object StopLoading : ArticleWrapperIntent()
        data class SetAuthors(val authors: List<Author>) : ArticleWrapperIntent()
        data class SetPagerPosition(val position: Int) : ArticleWrapperIntent()
        /**
         * Carries the article together with whether bookmarks and comments are switched on for it.
         */
        data class ShowArticle(val articleUi: ArticleUi, val bookmarksEnabled: Boolean, val commentsEnabled: Boolean) :
            ArticleWrapperIntent()
        /**
         * Sharing goes through two intents: a request with a title and id type, and a later intent
         * that carries the deep link URL to share.
         */
        data class ShareArticleRequest(val shareArticleTitle: String, val shareIdType: String) : ArticleWrapperIntent()
        data class ShareArticle(val deepLinkUrl: String) : ArticleWrapperIntent()
    }

    /**
     * Labels are published as events and are not held in State, so each one is acted on when
     * emitted rather than redrawn from state.
     */
    sealed class SideEffect {
        object ShowLoading : SideEffect()
        object HideLoading : SideEffect()
        /**
         * Carries the ad view to place and its position string.
         */
        data class ShowSingle(val ad: AdView, val adPosition: String) : SideEffect()
        object ShowBookmarked : SideEffect()
        object ShowUnbookmarked : SideEffect()
        object ShowTextResize : SideEffect()
        object HideTextResize : SideEffect()
        object OpenAuthNavigation : SideEffect()
        data class EnableBookmarks(val enable: Boolean) : SideEffect()
        data class SetCommentsEnabled(val isEnabled: Boolean) : SideEffect()
        data class SetShareEnabled(val isEnabled: Boolean) : SideEffect()
        data class HandleState(val state: ViewState) : SideEffect()
        data class ShowSso(val origin: SsoEvent.SsoEventOrigin) : SideEffect()
        data class SetBackground(val isEnabled: Boolean) : SideEffect()
        data class StartActivity(val intent: Intent) : SideEffect()
        data class ShowComments(val articleUi: ArticleUi) : SideEffect()
        data class OpenUrl(val url: String) : SideEffect()
        data class OpenArticle(val articleUi: ArticleUi) : SideEffect()
    }
}

/** The store's start: a topic's pager, or one article (given, or to open by id). */
sealed class ArticleWrapperAction {
    /**
     * Exactly one of these starts the store, matching the two DisplayMode values.
     */
    object PagerInit : ArticleWrapperAction()
    object SingleInit : ArticleWrapperAction()
}

/** What the wrapper's delegates hand back to the store: an article fetched by id, or the topic being read. */
sealed class ArticleDispatchEvent {
    /**
     * Both events carry fully built domain objects, so the store receives no partial results here.
     */
    data class ArticleLoaded(val articleUi: ArticleUi) : ArticleDispatchEvent()
    data class TopicSelected(val topic: Topic) : ArticleDispatchEvent()
}
