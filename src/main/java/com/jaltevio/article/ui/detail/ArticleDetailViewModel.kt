/*
 * Connects an article detail fragment to an MVI store that MainPresenter builds from the article
 * kept in SavedStateHandle. The store is created lazily on first use, reading the required article
 * and an optional topic key. onViewCreated binds the store's states and labels to the fragment. It
 * also feeds fragment events, mapped to intents, back into the store for the create-to-destroy
 * span of the given lifecycle. onCleared disposes the store when the ViewModel itself is cleared.
 */
package com.jaltevio.article.ui.detail

import analytics.BookmarksAnalyticsRepository
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import article.detail.ArticleDetailContract
import article.detail.ArticleDetailEvent
import article.detail.ArticleDetailExecutor
import article.detail.ArticleDetailFragment
import articledetail.MainPresenter
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import kotlinx.coroutines.flow.map
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory

class ArticleDetailViewModel(
    articleDetailExecutor: ArticleDetailExecutor,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The store lives as long as the ViewModel, so a recreated fragment rebinds to the same store
     * and its state instead of building a new one.
     */
    private val presenter by lazy {
        // The article is a required argument: if the key is missing or holds null, the non-null
        // assertion throws when the store is first accessed.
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
    private val mapToAction: ArticleDetailEvent.() -> ArticleDetailContract.Intent = {
        when (this) {
            is ArticleDetailEvent.Paused -> ArticleDetailContract.Intent.Closed(scrollPercent)
            is ArticleDetailEvent.BlurredBackground -> ArticleDetailContract.Intent.Resume(isEnabled)
            // Events that carry no data are matched by equality, so they need no is-check.
            ArticleDetailEvent.ReachedEnd -> ArticleDetailContract.Intent.Refresh
            is ArticleDetailEvent.Initialized -> ArticleDetailContract.Intent.LoadAds(source, adUnitId)
            is ArticleDetailEvent.CoverClicked -> ArticleDetailContract.Intent.OpenGallery(link)
            is ArticleDetailEvent.TapClicked -> ArticleDetailContract.Intent.PlayJwVideo(link)
            is ArticleDetailEvent.PlayVideo -> ArticleDetailContract.Intent.PlayYoutubeVideo(
                Content(type = "video", videoType = "youtube-video", videoId = videoId)
            )
            is ArticleDetailEvent.ShareClicked -> ArticleDetailContract.Intent.ShareArticle(title, idType)
            is ArticleDetailEvent.AuthorsClicked -> ArticleDetailContract.Intent.OpenAuthors(authors)
            is ArticleDetailEvent.TagClicked -> ArticleDetailContract.Intent.TagClicked(tag)
            ArticleDetailEvent.CommentCountClicked -> ArticleDetailContract.Intent.ShowArticleInfo
            ArticleDetailEvent.LeadMediaClicked -> ArticleDetailContract.Intent.Video
            ArticleDetailEvent.SectionClicked -> ArticleDetailContract.Intent.Tag
        }
    }

    override fun onCleared() {
        super.onCleared()
        presenter.dispose()
    }

    fun onViewCreated(
        view: ArticleDetailFragment,
        lifecycle: Lifecycle
    ) {
        // CREATE_DESTROY starts the bindings when the given lifecycle is created and stops them
        // when it is destroyed, so the fragment's lifecycle bounds them rather than the
        // ViewModel's.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            presenter.states bindTo view
            presenter.labels bindTo {
                view.handleSideEffect(it)
            }
            // Each event is converted through mapToAction before it reaches the store as an
            // intent.
            view.events.map { mapToAction(it) } bindTo presenter
        }
    }
}
