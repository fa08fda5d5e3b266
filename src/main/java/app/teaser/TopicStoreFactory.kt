/*
 * Builds TopicStore instances by wrapping an MVIKotlin store made from the injected StoreFactory.
 * Each store gets a State holding only the topic key and flags, a bootstrapper that dispatches a
 * refresh for that topic, the shared executor and a reducer that folds TeaserLoadResult messages
 * into State. BoundTopicStore forwards every Store member to the inner store unchanged.
 */
package app.teaser

import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

class TopicStoreFactory(
    private val storeFactory: StoreFactory,
    private val topicExecutor: TopicExecutor
) {

    fun create(
        topicKey: String,
        isFirstTopic: Boolean,
        isSubscriptionRequired: Boolean,
        autoInit: Boolean = true
    ): TopicStore = BoundTopicStore(
        this,
        autoInit,
        topicKey,
        isFirstTopic,
        isSubscriptionRequired
    )

    private class BoundTopicStore(
        factory: TopicStoreFactory,
        autoInit: Boolean,
        topicKey: String,
        isFirstTopic: Boolean,
        isSubscriptionRequired: Boolean
    ) : TopicStore {

        // The executor lambda returns the same topicExecutor for every store this factory creates,
        // so whatever state it holds is shared across them.
        private val store = factory.storeFactory.create(
            "TopicStore",
            autoInit,
            TopicStore.State(
                topicKey,
                isFirstTopic,
                isSubscriptionRequired
            ),
            InitialLoadAction(topicKey, isFirstTopic),
            { factory.topicExecutor },
            StateReducer
        )

        override val state get() = store.state

        override val isDisposed get() = store.isDisposed

        // Starts the bootstrapper. Callers must invoke it when autoInit was false, or no initial
        // refresh is dispatched.
        override fun init() {
            store.init()
        }

        override fun accept(intent: TopicStore.Intent2) {
            store.accept(intent)
        }

        override fun labels(observer: Observer<TopicStore.Label>) = store.labels(observer)

        override fun states(observer: Observer<TopicStore.State>) = store.states(observer)

        override fun dispose() {
            store.dispose()
        }

    }

    /**
     * Only a TeaserItemsResult changes State. It replaces the teaser list, current topic and
     * cached adverts and sets isLoading to false, while error and showNewArticlesButton carry over
     * unchanged.
     */
    private object StateReducer : Reducer<TopicStore.State, TeaserLoadResult> {

        override fun TopicStore.State.reduce(msg: TeaserLoadResult): TopicStore.State = a(this, msg)

        /**
         * Because the when is an expression, adding a TeaserLoadResult subtype without a branch
         * here stops compilation.
         */
        fun a(state: TopicStore.State, msg: TeaserLoadResult): TopicStore.State =
            when (msg) {
                is TeaserLoadResult.TeaserItemsResult -> state.copy(
                    teaserItems = msg.teaserItems,
                    currentTopic = msg.currentTopic,
                    cachedAdverts = msg.adTeaserItems,
                    isLoading = false
                )
            }
    }

    /**
     * Runs when the store initializes. It dispatches one refresh action built from the topic key
     * and first-topic flag given to create, so loading begins without any intent.
     */
    private class InitialLoadAction(private val topicKey: String, private val isFirstTopic: Boolean) : CoroutineBootstrapper<TopicRefreshResult>() {

        override fun invoke() {
            dispatch(TopicRefreshResult.Refresh(topicKey, isFirstTopic))
        }
    }
}
