/*
 * Creates MVIKotlin stores for the article wrapper screen and exposes them through a thin
 * delegating adapter. createStore builds an ArticleWrapperStoreImpl, which derives the display
 * mode from the article inputs, seeds the initial state, and wires together the injected executor,
 * the bootstrapper and the reducer. Intents go to the executor, which emits ArticleWrapperMessage
 * values, and the reducer turns each one into a copied State. With autoInit false, the
 * bootstrapper does not run until init() is called on the returned store.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.article.ui.wrapper.ArticleWrapperMessage.Articles
import com.jaltevio.article.ui.wrapper.ArticleWrapperMessage.SetCurrentArticle
import com.jaltevio.article.ui.wrapper.ArticleWrapperMessage.SetCurrentPagerPosition
import com.jaltevio.article.ui.wrapper.ArticleWrapperMessage.SetCurrentTopic
import com.jaltevio.article.ui.wrapper.ArticleWrapperMessage.StartLoading
import com.jaltevio.article.ui.wrapper.ArticleWrapperMessage.StopLoading
import com.jaltevio.domain.model.ArticleUi

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

import com.arkivanov.mvikotlin.core.rx.Observer

/**
 * ArticleWrapper responsible for creating mvi stores.
 *
 * [resolveDisplayMode] computes the current [ArticleWrapperStore.DisplayMode] in [createStore]; it is put into the
 * initial state and handed to [DisplayModeInit], so the bootstrapper can dispatch the correct init action.
 */
internal class ArticleWrapper(
    private val storeFactory: StoreFactory,
    private val articleWrapperExecutor: ArticleWrapperExecutor,
) {

    /**
     * Only articleId and articleUi affect the display mode; the other arguments just seed the
     * initial State, and autoInit defaults to true.
     */
    fun createStore(
        articleId: String?,
        articleUi: ArticleUi?,
        topicKey: String,
        topicName: String,
        initialPosition: Int,
        isShowingTextResize: Boolean,
        autoInit: Boolean = true,
    ): ArticleWrapperStore = ArticleWrapperStoreImpl(
        this,
        autoInit,
        articleId,
        topicKey,
        topicName,
        initialPosition,
        isShowingTextResize,
        articleUi,
    )

    /**
     * PAGER only when both inputs are null; if either is present, for example a non-null articleId
     * with a null articleUi, the result is SINGLE.
     */
    private fun resolveDisplayMode(
        articleId: String?,
        articleUi: ArticleUi?,
    ): ArticleWrapperStore.DisplayMode = when {
        articleId == null && articleUi == null -> ArticleWrapperStore.DisplayMode.PAGER
        else -> ArticleWrapperStore.DisplayMode.SINGLE
    }

    private object ArticleWrapperReducer :
        Reducer<ArticleWrapperStore.State, ArticleWrapperMessage> {

        /**
         * Each branch copies the State and changes one field; articleId, topicKey, topicName and
         * displayMode are never changed by the reducer.
         */
        @Suppress("CyclomaticComplexMethod")
        override fun ArticleWrapperStore.State.reduce(msg: ArticleWrapperMessage): ArticleWrapperStore.State = when (msg) {
            is Articles -> {
                copy(articles = msg.articles)
            }

            is SetCurrentPagerPosition -> {
                copy(currentPagerPosition = msg.currentPagerPosition)
            }

            // StartLoading and StopLoading set isShowingTextResize to true and false respectively.
            StartLoading -> {
                copy(isShowingTextResize = true)
            }

            StopLoading -> {
                copy(isShowingTextResize = false)
            }

            is SetCurrentArticle -> {
                copy(articleUi = msg.articleUi)
            }

            is SetCurrentTopic -> {
                copy(topic = msg.topic)
            }
        }
    }

    // Dispatches the correct init action based on displayMode.
    private class DisplayModeInit(
        private val displayMode: ArticleWrapperStore.DisplayMode,
    ) : CoroutineBootstrapper<ArticleWrapperAction>() {
        /**
         * Runs when the store initialises and dispatches exactly one action to the executor,
         * PagerInit or SingleInit.
         */
        override fun invoke() {
            when (displayMode) {
                ArticleWrapperStore.DisplayMode.PAGER -> dispatch(ArticleWrapperAction.PagerInit)
                ArticleWrapperStore.DisplayMode.SINGLE -> dispatch(ArticleWrapperAction.SingleInit)
            }
        }
    }

    private class ArticleWrapperStoreImpl(
        articleWrapper: ArticleWrapper,
        autoInit: Boolean,
        articleId: String?,
        topicKey: String,
        topicName: String,
        initialPosition: Int,
        isShowingTextResize: Boolean,
        articleUi: ArticleUi?,
    ) : ArticleWrapperStore {

        /**
         * resolveDisplayMode is called twice with the same arguments, so the state's displayMode
         * and the bootstrapper's action always agree; the executor factory hands back the same
         * injected executor instance on every call.
         */
        private val store = articleWrapper.storeFactory.create(
            name = "ArticleWrapperStore",
            autoInit = autoInit,
            initialState = ArticleWrapperStore.State(
                articleId = articleId,
                topicKey = topicKey,
                topicName = topicName,
                currentPagerPosition = initialPosition,
                isShowingTextResize = isShowingTextResize,
                articleUi = articleUi,
                displayMode = articleWrapper.resolveDisplayMode(articleId, articleUi),
            ),
            bootstrapper = DisplayModeInit(articleWrapper.resolveDisplayMode(articleId, articleUi)),
            executorFactory = { articleWrapper.articleWrapperExecutor },
            reducer = ArticleWrapperReducer,
        )

        /**
         * Every member delegates directly to the wrapped store.
         */
        override val state get() = store.state
        override val isDisposed get() = store.isDisposed
        override fun init() = store.init()
        override fun labels(observer: Observer<in ArticleWrapperStore.SideEffect>) = store.labels(observer)
        override fun states(observer: Observer<in ArticleWrapperStore.State>) = store.states(observer)
        override fun accept(intent: ArticleWrapperStore.ArticleWrapperIntent) = store.accept(intent)
        override fun dispose() = store.dispose()
    }

}
