package com.jaltevio.article.ui.detail

import analytics.BookmarksAnalyticsRepository
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import articledetail.ArticleDetailContract
import articledetail.ArticleDetailEvent
import article.detail.ArticleDetailExecutor
import articledetail.ArticleDetailFragment
import articledetail.MainPresenter
import binder.BinderLifecycleMode
import binding.bind
import binding.events
import binding.labels
import binding.states
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.flow.map
import store.DefaultStoreFactory

class ArticleDetailViewModel(
    articleDetailExecutor: ArticleDetailExecutor,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Built on first access, so the saved arguments are read only once the presenter is first
     * needed. It is then reused by every view bound in onViewCreated.
     */
    private val presenter by lazy {
        // Throws NullPointerException if no "articleUi" was saved. This screen cannot start
        // without an article.
        val articleUi = savedStateHandle.get<ArticleUi>("articleUi")!!
        val topicKey: String? = savedStateHandle.get("topicKey")

        // Without a saved topic key the article's own topic is used
        MainPresenter(
            bookmarksAnalyticsRepository = BookmarksAnalyticsRepository(DefaultStoreFactory()),
            articleDetailExecutor = articleDetailExecutor
        ).create(
            articleUi = articleUi,
            topicKey = topicKey ?: articleUi.topicKey
        )
    }

    // Translates view events into store actions
    private val mapToAction: ArticleDetailEvent.() -> ArticleDetailContract.Action = {
        when (this) {
            is ArticleDetailEvent.ArticleFailed -> ArticleDetailContract.Action.ShowError(value)
            ArticleDetailEvent.Back -> ArticleDetailContract.Action.Back
            is ArticleDetailEvent.ArticleLoaded -> ArticleDetailContract.Action.ShowArticle(value)
            ArticleDetailEvent.Refresh -> ArticleDetailContract.Action.Refresh
            is ArticleDetailEvent.Scrolled -> ArticleDetailContract.Action.Scrolled(first, second)
            is ArticleDetailEvent.Shared -> ArticleDetailContract.Action.Shared(value)
            is ArticleDetailEvent.Bookmarked -> ArticleDetailContract.Action.Bookmarked(value)
            is ArticleDetailEvent.Commented -> ArticleDetailContract.Action.Commented(value)
            is ArticleDetailEvent.Opened -> ArticleDetailContract.Action.Opened(value)
            is ArticleDetailEvent.Viewed -> ArticleDetailContract.Action.Viewed(value)
            ArticleDetailEvent.Dismissed -> ArticleDetailContract.Action.Dismissed
            ArticleDetailEvent.Expanded -> ArticleDetailContract.Action.Expanded
            is ArticleDetailEvent.Selected -> ArticleDetailContract.Action.Selected(value)
            is ArticleDetailEvent.Resized -> ArticleDetailContract.Action.Resized(first, second)
        }
    }

    /**
     * Disposed only when the ViewModel is cleared, not when a view is destroyed, so the presenter
     * outlives view recreation.
     */
    override fun onCleared() {
        super.onCleared()
        presenter.dispose()
    }

    fun onViewCreated(
        view: ArticleDetailFragment,
        lifecycle: Lifecycle
    ) {
        // Bindings run from lifecycle create to destroy, so each recreated view binds afresh to
        // the same presenter.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            presenter.states bindTo view
            presenter.labels bindTo {
                view.handleSideEffect(it)
            }
            // This when has no else branch, so a new event type will not compile until it is
            // mapped in mapToAction.
            view.events.map { mapToAction(it) } bindTo presenter
        }
    }
}
