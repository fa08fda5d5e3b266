/*
 * Creates topic stores from a key and two flags, pairing a new default store factory with an
 * executor from the provider.
 */
package app.teaser

import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import javax.inject.Inject
import javax.inject.Provider

/** Builds a topic's store, each with its own executor. */
class TopicViewModelFactory @Inject constructor(private val executors: Provider<TopicExecutor>) {

    /**
     * Each call builds a separate store; nothing is kept per topic key.
     */
    fun create(topicKey: String, isFirstTopic: Boolean, isSubscriptionRequired: Boolean): TopicStore =
        TopicStoreFactory(DefaultStoreFactory(), executors.get()).create(topicKey, isFirstTopic, isSubscriptionRequired)
}
