/*
 * Keeps the article pager store alive across view recreation and restores its starting values from
 * SavedStateHandle. init builds the store through ArticleWrapper with autoInit off, so it stays
 * idle until onViewCreated has bound its states and labels to the activity and then starts it on
 * create. The two setters keep the pager position and the text resize flag both in private fields
 * and in saved state, and init calls them too. View events pass through actionMapper into the
 * store, and onCleared disposes it.
 */
package com.jaltevio.article.ui.wrapper

import analytics.BookmarksAnalyticsRepository
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnCreate
import kotlinx.coroutines.Dispatchers
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.flow.map
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperIntent

class ArticleWrapperViewModel(
    articleWrapperExecutor: ArticleWrapperExecutor,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Mirrors of the values that the setters write to saved state under article_pager_position and
     * is_showing_text_resize.
     */
    private var _pagerPosition: Int? = null
    private var _isShowingTextResize: Boolean = false

    private val presenter: ArticleWrapperStore
    private val actionMapper: ArticleEvent.() -> ArticleWrapperIntent

    init {
        val featureFactory = BookmarksAnalyticsRepository(DefaultStoreFactory())
        val createFeature = ArticleWrapper(
            storeFactory = featureFactory,
            articleWrapperExecutor = articleWrapperExecutor
        )

        // Both may be null here and are passed to the store unchanged.
        val articleId = savedStateHandle.get<String>("articleId")
        val article = savedStateHandle.get<ArticleUi>("articleUi")
        // Missing topic values become empty strings rather than null.
        val adTopicKey = savedStateHandle.get<String>("topic_key") ?: ""
        val topicName = savedStateHandle.get<String>("topic_name") ?: ""
        // Falls back to the teaser position when no pager position was saved
        val teaserPosition = savedStateHandle.get<Int>(
            "article_pager_position"
        ) ?: savedStateHandle.get<Int>(
            "teaser_position"
        ) ?: 0
        val isShowingTextResize =
            savedStateHandle.get<Boolean>("is_showing_text_resize") ?: false

        // With autoInit false the store does not start on creation; onViewCreated starts it after
        // binding. Example: a saved pager position of 2 gives initialPosition 2, no pager position
        // with teaser position 5 gives 5, and neither gives 0.
        presenter = createFeature.createStore(
            articleId = articleId,
            articleUi = article,
            topicKey = adTopicKey,
            topicName = topicName,
            initialPosition = teaserPosition,
            isShowingTextResize = isShowingTextResize,
            autoInit = false
        )

        // Writes the restored values back into the fields and the saved state. An absent pager
        // position stays null and an absent text resize flag is stored as false.
        setPagerPosition(savedStateHandle.get<Int>("article_pager_position"))
        setShowingTextResize(savedStateHandle.get<Boolean>("is_showing_text_resize") ?: false)

        // Translates view events into store actions
        actionMapper = {
            when (this) {
                ArticleEvent.BackPressed -> ArticleWrapperIntent.ClearArticles
                ArticleEvent.BookmarkClicked -> ArticleWrapperIntent.RefreshArticle
                // Close, swipe to next and scrim click all map to the same topic-lock release
                // intent.
                ArticleEvent.CloseClicked -> ArticleWrapperIntent.ReleaseTopicLock
                // Clicking comments and completing the comments login both request the article
                // details.
                ArticleEvent.CommentsClicked -> ArticleWrapperIntent.ArticleDetailsRequested
                ArticleEvent.CommentsLoginCompleted -> ArticleWrapperIntent.ArticleDetailsRequested
                ArticleEvent.FullScreenClicked -> ArticleWrapperIntent.StopLoading
                ArticleEvent.TextResizeShown -> ArticleWrapperIntent.StartLoading
                ArticleEvent.RetryClicked -> ArticleWrapperIntent.OpenCurrentArticle
                ArticleEvent.SwipeNext -> ArticleWrapperIntent.ReleaseTopicLock
                ArticleEvent.ScrimClicked -> ArticleWrapperIntent.ReleaseTopicLock
                ArticleEvent.LoginRequested -> ArticleWrapperIntent.Reload
                is ArticleEvent.ShareClicked -> ArticleWrapperIntent.ShareArticleRequest(shareArticleTitle, shareIdType)
                is ArticleEvent.ExternalDeepLinkClicked -> ArticleWrapperIntent.ShareArticle(deepLinkUrl)
                is ArticleEvent.OpenAuthorsView -> ArticleWrapperIntent.SetAuthors(authors)
                is ArticleEvent.SetCurrentPagerPosition -> ArticleWrapperIntent.SetPagerPosition(currentPagerPosition)
                is ArticleEvent.ArticleSelected -> ArticleWrapperIntent.ShowArticle(
                    articleUi,
                    isDarkTheme,
                    isScrimEnabledForFlavor
                )
            }
        }
    }

    /**
     * Passing null saves null, so the next restore falls back to teaser_position.
     */
    fun setPagerPosition(value: Int?) {
        _pagerPosition = value
        savedStateHandle["article_pager_position"] = value
    }

    fun setShowingTextResize(value: Boolean) {
        _isShowingTextResize = value
        savedStateHandle["is_showing_text_resize"] = value
    }

    companion object {}

    /**
     * The store is disposed here rather than with the activity, because it outlives view
     * recreation.
     */
    override fun onCleared() {
        super.onCleared()
        presenter.dispose()
    }

    fun onViewCreated(
        view: ArticleWrapperActivity,
        lifecycle: Lifecycle
    ) {
        // Main.immediate runs the bindings on the main thread and skips re-dispatching when
        // already on it, so view updates happen in line.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, Dispatchers.Main.immediate) {
            presenter.states bindTo view
            presenter.labels bindTo { sideEffect ->
                view.handleSideEffect(sideEffect)
            }
            // Each activity event is converted by actionMapper before it reaches the store.
            view.events.map { actionMapper(it) } bindTo presenter
        }
        // Started once its labels are bound, so the first ones (offline, bookmarks) reach the view.
        lifecycle.doOnCreate(presenter::init)
    }
}
