package app.teaser

import f1.c_2
import f1.g_2
import i1.e_2
import m1.b

class TopicStoreFactory(
    private val storeFactory: g_2,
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

        // Every store built by this factory gets the same TopicExecutor instance from this lambda.
        private val store = factory.storeFactory.a(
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

        override fun a() {
            store.a()
        }

        override fun accept(intent: TopicStore.Intent2) {
            store.accept(intent)
        }

        override fun b(observer: b<in TopicStore.Label>) = store.b(observer)

        override fun c(observer: b<in TopicStore.State>) = store.c(observer)

        override fun dispose() {
            store.dispose()
        }

    }

    private object StateReducer : c_2<TopicStore.State, TeaserLoadResult> {

        /**
         * With no else branch this when must stay exhaustive, so a new TeaserLoadResult subtype
         * won't compile until it gets a branch here. Every result clears isLoading, not just the
         * first.
         */
        override fun a(state: TopicStore.State, msg: TeaserLoadResult): TopicStore.State =
            when (msg) {
                is TeaserLoadResult.TeaserItemsResult -> state.copy(
                    teaserItems = msg.teaserItems,
                    currentTopic = msg.currentTopic,
                    cachedAdverts = msg.adTeaserItems,
                    isLoading = false
                )
            }
    }

    private class InitialLoadAction(private val topicKey: String, private val isFirstTopic: Boolean) : e_2<TopicRefreshResult>() {

        override fun invoke() {
            // The Refresh carries the same topicKey and isFirstTopic as the initial State.
            b(TopicRefreshResult.Refresh(topicKey, isFirstTopic))
        }
    }
}
