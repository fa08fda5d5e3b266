/*
 * Builds an MVIKotlin store for the article detail screen through the given StoreFactory. It
 * starts from a state holding the article and topic, and its bootstrapper dispatches a Loaded
 * action to the executor on start. Alongside it, a coroutine on the main dispatcher collects the
 * app EventBus and turns each content-processing-done event into a RemoteProcessorDone intent. The
 * returned store delegates everything to the real one except dispose, which stops the collection,
 * sends Destroy and then disposes.
 */
package articledetail

import app.events.AppEvent
import app.events.EventBus
import article.detail.ArticleDetailContract.Intent
import article.detail.ArticleDetailContract.SideEffect
import article.detail.ArticleDetailContract.ViewState
import article.detail.ArticleDetailExecutor
import article.detail.ArticleDetailMessage
import article.detail.ArticleStateEvent
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Builds the article detail store: it starts by loading the article's content, hears when the
 * article's content has been processed in the background, and destroys its adverts when disposed.
 */
class MainPresenter(
    private val bookmarksAnalyticsRepository: StoreFactory,
    private val articleDetailExecutor: ArticleDetailExecutor,
) {

    /**
     * Each call builds a new store and a new collecting scope; the caller must dispose the
     * returned store, or the EventBus collection keeps running.
     */
    fun create(articleUi: ArticleUi, topicKey: String): Store<Intent, ViewState, SideEffect> {
        // The executor factory returns the same injected executor every time, so all stores made
        // by this presenter share that instance.
        val store = bookmarksAnalyticsRepository.create(
            name = "ArticleDetailStore",
            initialState = ViewState(article = articleUi, topicName = topicKey),
            bootstrapper = SimpleBootstrapper(ArticleStateEvent.Loaded(articleUi, topicKey)),
            executorFactory = { articleDetailExecutor },
            reducer = ArticleDetailReducer,
        )
        // The Main dispatcher means store.accept below runs on the main thread.
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch {
            EventBus.eventFlow.collect { event ->
                if (event is AppEvent.ContentJobProcessDoneEvent) {
                    // The event's article id is passed on unchecked, so events for any article
                    // reach this store.
                    store.accept(Intent.RemoteProcessorDone(event.articleId, event.isParsingError))
                }
            }
        }
        // Kotlin delegation forwards every Store member to store; only dispose is replaced.
        return object : Store<Intent, ViewState, SideEffect> by store {
            override fun dispose() {
                // Collection stops first so no intent follows Destroy, and Destroy is sent while
                // the store is still live, before dispose.
                scope.cancel()
                store.accept(Intent.Destroy)
                store.dispose()
            }
        }
    }

    private object ArticleDetailReducer : Reducer<ViewState, ArticleDetailMessage> {
        /**
         * Loading replaces the article and clears isContentLoaded but keeps old contents.
         * ContentLoaded sets contents and clears shouldRefresh. ContentUnavailable drops contents
         * and sets shouldRefresh, leaving isContentLoaded as it was.
         */
        override fun ViewState.reduce(msg: ArticleDetailMessage): ViewState = when (msg) {
            is ArticleDetailMessage.Loading -> copy(article = msg.article, topicName = msg.topicName, isContentLoaded = false)
            is ArticleDetailMessage.ContentLoaded -> copy(contents = msg.contents, isContentLoaded = true, shouldRefresh = false)
            ArticleDetailMessage.ContentUnavailable -> copy(contents = null, shouldRefresh = true)
        }
    }
}
