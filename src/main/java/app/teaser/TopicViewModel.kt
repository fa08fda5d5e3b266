/*
 * Keeps a topic's MVI store alive across configuration changes and wires it to the fragment. Store
 * states render the view, store labels become side effects handled by the view, and view events
 * become store intents. The store is disposed only when the view model is cleared.
 */
package app.teaser

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.flow.mapNotNull

/** Holds a topic's store across configuration changes and binds it to the screen. */
class TopicViewModel(private val store: TopicStore) : ViewModel() {

    /**
     * Each call adds a new set of bindings. They run from the lifecycle's create to its destroy,
     * so a recreated view binds afresh to the same store.
     */
    fun onViewCreated(view: TopicFragment, lifecycle: Lifecycle) {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            // Every view event is mapped through toIntent before it reaches the store.
            view.events.mapNotNull { it.toIntent() } bindTo store
        }
    }

    /**
     * The store belongs to this view model, not to the view, so this is the only place it is
     * released.
     */
    override fun onCleared() {
        store.dispose()
    }

    /** The adapter's image, share and comment streams carry comment, bookmark and tag clicks. */
    private fun ArticleWrapper.toIntent(): TopicStore.Intent2? = when (this) {
        is ArticleWrapper.HeadlineClick -> TopicStore.Intent2.TeaserClicked(click)
        is ArticleWrapper.ImageClick -> TopicStore.Intent2.CommentsClicked(click)
        is ArticleWrapper.ShareClick -> TopicStore.Intent2.BookmarkClicked(click)
        is ArticleWrapper.CommentClick -> TopicStore.Intent2.TagClicked(click)
        is ArticleWrapper.Scrolled -> TopicStore.Intent2.PercentageViewed(position)
        ArticleWrapper.CtaClick -> TopicStore.Intent2.Refresh
        ArticleWrapper.Resumed -> TopicStore.Intent2.Resume
        ArticleWrapper.Paused -> TopicStore.Intent2.Pause
        ArticleWrapper.Reloaded -> TopicStore.Intent2.Reload
        ArticleWrapper.Destroyed -> TopicStore.Intent2.Retry
    }

    companion object {
        /**
         * Builds a factory that makes a TopicViewModel around a new store for the given topic key
         * and flags, whatever class is asked for.
         */
        fun provideFactory(
            factory: TopicViewModelFactory,
            topicKey: String,
            isFirstTopic: Boolean,
            isSubscriptionRequired: Boolean
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // The cast is unchecked because create ignores modelClass, so the cast holds only when
            // TopicViewModel is requested.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TopicViewModel(factory.create(topicKey, isFirstTopic, isSubscriptionRequired)) as T
        }
    }
}
