/*
 * Declares the news digest store's contract: Intents come in, a State goes out, and Effects are
 * one-off events for the screen. WelveRixAction.Reload is the internal action the bootstrapper
 * sends when the store is created. WelveRixUpdate carries results to the reducer, and each of its
 * cases maps to the State of the same name.
 */
package tordedex

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.ArticleUi
import welverix.model.WelveRixTeaserItem

/** The news digest screen's store. Intent and Effect positions are positions in the shown items. */
interface WelveRixStore : Store<WelveRixStore.Intent, WelveRixStore.State, WelveRixStore.Effect> {

    sealed class Intent {
        data class Click(val index: Int) : Intent()
        data class Tap(val value: Int) : Intent()
        data class Open(val index: Int) : Intent()
        data class Bookmark(val article: ArticleUi) : Intent()
        object Refresh : Intent()
        object Nothing : Intent()
    }

    /**
     * The store is in exactly one of these four states at a time; Loading is the initial one.
     */
    sealed class State {
        object Loading : State()
        object Empty : State()
        data class Show(val items: List<WelveRixTeaserItem>) : State()
        data class Error(val cause: Throwable) : State()
    }

    sealed class Effect {
        data class OpenArticle(val index: Int) : Effect()
        data class OpenTopic(val topicKey: String, val topicName: String) : Effect()
        data class Bookmarked(val isBookmarked: Boolean) : Effect()
        data class Tap(val value: Int) : Effect()
    }
}

/**
 * The only action; it is dispatched once at store creation.
 */
internal sealed class WelveRixAction {
    object Reload : WelveRixAction()
}

/**
 * Each update becomes the State case of the same name, carrying the same items or cause.
 */
internal sealed class WelveRixUpdate {
    object Loading : WelveRixUpdate()
    object Empty : WelveRixUpdate()
    data class Show(val items: List<WelveRixTeaserItem>) : WelveRixUpdate()
    data class Error(val cause: Throwable) : WelveRixUpdate()
}
