/*
 * Owns an MVIKotlin store built from the given executor and connects it to a WelveRixFragment.
 * Store states go to the view, labels go to handleLabel, and view events are turned into store
 * intents and sent back. The store lives as long as the view model, while the bindings follow the
 * lifecycle passed to onViewCreated.
 */
package com.jaltevio.welverix.ui

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.flow.map
import tordedex.WelveRixExecutor
import tordedex.WelveRixStore
import tordedex.WelveRixStoreFactory
import storebase.BaseStoreFactory
import storedelegate.DelegatingStoreFactory

internal class WelveRixViewModel(
    welveRixExecutor: WelveRixExecutor
) : ViewModel() {

    private val store =
        WelveRixStoreFactory(DelegatingStoreFactory(BaseStoreFactory()), welveRixExecutor).create()

    /**
     * Exhaustive over the sealed event type: the three position events map to Click, Tap and Open
     * with the same index, the bookmark event carries its article, Dismiss maps to Nothing and
     * Retry to Refresh.
     */
    @Suppress("ComplexMethod")
    private val actionMapper: (WelveRixEvent) -> WelveRixStore.Intent = {
        when (it) {
            is WelveRixEvent.ArticleClicked -> WelveRixStore.Intent.Click(it.position)
            is WelveRixEvent.CommentClicked -> WelveRixStore.Intent.Tap(it.position)
            is WelveRixEvent.TagClicked -> WelveRixStore.Intent.Open(it.position)
            is WelveRixEvent.BookmarkClicked -> WelveRixStore.Intent.Bookmark(it.articleUi)
            WelveRixEvent.Dismiss -> WelveRixStore.Intent.Nothing
            WelveRixEvent.Retry -> WelveRixStore.Intent.Refresh
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The store is disposed only here because it outlives each view passed to onViewCreated.
        store.dispose()
    }

    fun onViewCreated(
        view: WelveRixFragment,
        lifecycle: Lifecycle,
    ) {
        // CREATE_DESTROY starts the bindings when the lifecycle is created and stops them on
        // destroy, so each new view lifecycle gets fresh bindings to the same store.
        bind(
            lifecycle,
            BinderLifecycleMode.CREATE_DESTROY,
        ) {
            store.states bindTo view
            store.labels bindTo {
                view.handleLabel(it)
            }
            view.events.map {
                actionMapper(it)
            } bindTo store
        }
    }
}
