/*
 * Declares the discover screen's store contract. Its state is Initial, a loaded list of discover
 * items, or an error holding a Throwable. Its one label asks to open a topic item, and Init is its
 * one internal action.
 */
package com.jaltevio.discover.ui.discover

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.discover.data.DiscoverItem

internal interface DiscoverStore : Store<DiscoverIntent, DiscoverStore.State, DiscoverStore.Label> {

    sealed class State {
        object Initial : State()
        data class Loaded(val items: List<DiscoverItem>) : State()
        data class Error(val t: Throwable) : State()
    }

    sealed class Label {
        data class OpenTopic(val item: DiscoverItem.TopicItem) : Label()
    }
}

internal sealed class DiscoverAction {
    object Init : DiscoverAction()
}
