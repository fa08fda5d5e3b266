/*
 * The Discover tab, which connects an MVIKotlin DiscoverStore to a RecyclerView. The store is
 * created in onCreate with an IO-dispatched executor and disposed in onDestroy, so it outlives
 * view recreation. Each view binds, from its creation to its destruction, states to render, labels
 * to onLabel, and adapter taps to store intents. onResume sends ScreenLoaded every time, while the
 * swipe and the retry button send their own intents. Taps on the two counts navigate from here and
 * never reach the store.
 */
package com.jaltevio.discover.ui.discover

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.discover.R
import com.jaltevio.discover.data.DiscoverClickEvent
import di.tabs.TabsComponent
import discover.DiscoverRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.mapNotNull
import navigation.NorvaDorNavigation
import registry.ComponentRegistry

/** The Discover tab: topic groups with follow toggles, and the counts that open the followed lists. */
class DiscoverFragment : Fragment(R.layout.fragment_discover) {

    @Inject
    lateinit var repository: DiscoverRepository

    @Inject
    lateinit var navigation: NorvaDorNavigation

    /**
     * The store is set in onCreate, so nothing may use it earlier.
     */
    private lateinit var store: DiscoverStore
    /**
     * The adapter outlives each view; onDestroyView detaches it from the old RecyclerView so it
     * drops that view's observer.
     */
    private val adapter = DiscoverTopicsAdapter()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that repository and navigation are ready for
        // onCreate.
        ComponentRegistry.get(TabsComponent::class.java).inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The executor needs the injected repository, which is why onAttach must come first;
        // Dispatchers.IO becomes the executor's IO context.
        store = DiscoverStoreFactory(DefaultStoreFactory(), DiscoverExecutor(repository, Dispatchers.IO)).createStore()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.discover_recycler).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        view.findViewById<SwipeRefreshLayout>(R.id.discover_swipe_refresh)
            .setOnRefreshListener { store.accept(DiscoverIntent.PullToRefresh) }
        view.findViewById<View>(R.id.discover_retry).setOnClickListener { store.accept(DiscoverIntent.RetryClicked) }
        // The bindings start when the view lifecycle is created and stop when it is destroyed, so
        // each new view binds again to the same store.
        bind(viewLifecycleOwner.essentyLifecycle(), BinderLifecycleMode.CREATE_DESTROY) {
            store.states.bindTo { render(it) }
            store.labels.bindTo { onLabel(it) }
            // mapNotNull drops the taps that onClick handles itself and returns null for.
            adapter.clicksFlow().mapNotNull { onClick(it) }.bindTo(store)
        }
    }

    override fun onDestroyView() {
        // The view still exists in onDestroyView, so the old recycler can let go of the adapter
        // here.
        requireView().findViewById<RecyclerView>(R.id.discover_recycler).adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Follows may have changed on the followed-items screens or a topic screen.
        store.accept(DiscoverIntent.ScreenLoaded)
    }

    override fun onDestroy() {
        // The store ends only when the fragment itself is destroyed.
        store.dispose()
        super.onDestroy()
    }

    private fun render(state: DiscoverStore.State) {
        // States can arrive while there is no view; those are skipped.
        val view = view ?: return
        // Every state stops the pull-to-refresh spinner, including Error.
        view.findViewById<SwipeRefreshLayout>(R.id.discover_swipe_refresh).isRefreshing = false
        view.findViewById<View>(R.id.discover_error).visibility =
            if (state is DiscoverStore.State.Error) View.VISIBLE else View.GONE
        // Only Loaded replaces the list; other states leave the last topics on screen.
        if (state is DiscoverStore.State.Loaded) adapter.setTopics(state.items)
    }

    private fun onLabel(label: DiscoverStore.Label) {
        // Labels need an activity and are dropped without one.
        val activity = activity ?: return
        when (label) {
            is DiscoverStore.Label.OpenTopic -> navigation.openTopic(activity, label.item.key, label.item.name)
        }
    }

    /** Taps that the store handles become intents; the two counts open their lists here. */
    private fun onClick(event: DiscoverClickEvent): DiscoverIntent? {
        // With no activity, every tap is dropped, including those the store would handle.
        val activity = activity ?: return null
        return when (event) {
            is DiscoverClickEvent.TopicClicked -> DiscoverIntent.TopicClicked(event.item)
            is DiscoverClickEvent.FollowToggled -> DiscoverIntent.TopicToggled(event.item)
            // AuthorsClicked opens openSavedContent and TagsClicked opens openFollowedTopics. Both
            // navigate here and return null, so nothing reaches the store.
            DiscoverClickEvent.AuthorsClicked -> null.also { navigation.openSavedContent(activity) }
            DiscoverClickEvent.TagsClicked -> null.also { navigation.openFollowedTopics(activity) }
            is DiscoverClickEvent.GroupClicked -> null
        }
    }
}
