/*
 * Shows one topic's podcast episodes, as a single list or a two-column grid, and drives them
 * through an MVIKotlin store. onViewCreated builds the store, whose bootstrapper dispatches Load.
 * It collects the store's states into render and its labels into handle, then sends
 * SetupInteractors with the topic key, the host's media browser and the refresh flow. Each
 * MediaControllerCompat that the host's player events deliver is kept and triggers LoadPodcasts;
 * play and pause taps depend on that controller. onDestroyView stops the events, unregisters the
 * controller and disposes the store, so the next view builds a fresh store.
 */
package podcast

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.podcast.binding.PodcastCardBinding
import app.podcast.binding.PodcastsListBinding
import app.podcast.list.PodcastContract.PodcastEffect
import app.podcast.list.PodcastContract.PodcastIntent
import app.podcast.list.PodcastContract.PodcastState as ListState
import app.podcast.list.PodcastsAction
import app.podcast.list.PodcastsListExecutor
import app.podcast.list.PodcastsResult
import app.ui.RefreshListeners
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.bumptech.glide.Glide
import com.jaltevio.sharedui.view.GeneralErrorView
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import network.NetworkUtils
import playback.PlaybackControlsHost
import podcast2.R
import registry.ComponentRegistry

/**
 * A podcast topic's episodes (job E1): loaded through the list executor, refreshed by a pull, each
 * card opening the full player and its media button playing or pausing the episode.
 */
class PodcastListFragment : Fragment() {

    /**
     * The first read happens inside the executor factory, so a PodcastListGraph must already be
     * registered; ComponentRegistry.get throws when no component matches.
     */
    private val graph by lazy { ComponentRegistry.get(PodcastListGraph::class.java) }
    /**
     * Created anew in each onViewCreated because onDestroyView disposes it; render, handle and the
     * card click listeners all send to it.
     */
    private lateinit var store: Store<PodcastIntent, ListState, PodcastEffect>
    private lateinit var binding: PodcastsListBinding
    private val adapter = EpisodesAdapter()
    /**
     * The one extra buffer slot lets tryEmit from the click listeners succeed while the collector
     * is busy; a second pull before that slot drains is refused and dropped.
     */
    private val refreshes = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    /**
     * Stays null until the host delivers a controller; while it is null, media button taps do
     * nothing and UnregisterCallback is sent with null.
     */
    private var controller: MediaControllerCompat? = null
    private var playerEvents: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_podcasts_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = PodcastsListBinding.bind(view)
        // An activity that is not a NetworkChecker counts as narrow, which gives one column;
        // otherwise the grid has two columns.
        val narrow = (activity as? NetworkChecker)?.isNarrowLayout() ?: true
        binding.rvPodcastsList.layoutManager =
            if (narrow) LinearLayoutManager(requireContext()) else GridLayoutManager(requireContext(), 2)
        binding.rvPodcastsList.adapter = adapter
        // Pull-to-refresh and the error view's retry both feed the same flow passed in
        // SetupInteractors.
        binding.swipeRefreshLayout.setOnRefreshListener { refreshes.tryEmit(1) }
        binding.gevPodcastsList.setOnRefreshListener { refreshes.tryEmit(1) }

        store = DefaultStoreFactory().create(
            name = "PodcastListStore",
            initialState = ListState.Initial,
            bootstrapper = SimpleBootstrapper(PodcastsAction.Load),
            executorFactory = {
                PodcastsListExecutor(
                    graph.podcastsRepository(), graph.podcastItemMapper(), graph.podcastsLocalSource(),
                    Dispatchers.Main, graph.ioDispatcher()
                )
            },
            reducer = ResultReducer
        )
        // Both collections run in the view's lifecycle scope, so they end with the view and never
        // touch a destroyed binding.
        viewLifecycleOwner.lifecycleScope.launch { store.states.collect(::render) }
        viewLifecycleOwner.lifecycleScope.launch { store.labels.collect(::handle) }

        // Without a PlaybackControlsHost, the media browser is null, no player events arrive and
        // controller stays null.
        val host = activity as? PlaybackControlsHost
        store.accept(
            PodcastIntent.SetupInteractors(topicKey, host?.getMediaBrowser(), refreshes, emptyFlow())
        )
        // Only MediaControllerCompat events count; each reconnect replaces the controller and
        // reloads the list so play states follow the new session.
        playerEvents = host?.getPlayerEvents()?.subscribe { event ->
            if (event is MediaControllerCompat) {
                controller = event
                store.accept(PodcastIntent.LoadPodcasts(event))
            }
        }
    }

    override fun onDestroyView() {
        playerEvents?.dispose()
        // Sent before dispose so the executor still receives it.
        store.accept(PodcastIntent.UnregisterCallback(controller))
        store.dispose()
        super.onDestroyView()
    }

    /**
     * The missing key gives ""; requireArguments throws if the fragment was made without
     * newInstance.
     */
    private val topicKey: String
        get() = requireArguments().getString(ARG_TOPIC_KEY).orEmpty()

    private fun render(state: ListState) {
        // The spinner shows only in Refreshing; Show/HideLoading effects can also set it, and the
        // next render overrides them.
        binding.swipeRefreshLayout.isRefreshing = state is ListState.Refreshing
        when (state) {
            is ListState.ShowPodcasts -> {
                adapter.submit(state.podcasts)
                binding.gevPodcastsList.showState(GeneralErrorView.STATE_CONTENT)
            }
            is ListState.Error, ListState.Empty -> {
                adapter.submit(emptyList())
                // Empty and Error both clear the list and show an error screen, picked by
                // connectivity at render time: online gives the unknown-error state, offline the
                // no-network state.
                val online = NetworkUtils.isConnected(requireContext())
                binding.gevPodcastsList.showState(if (online) GeneralErrorView.STATE_UNKNOWN_ERROR else GeneralErrorView.STATE_NO_NETWORK)
            }
            ListState.Loading, ListState.Initial -> binding.gevPodcastsList.showState(GeneralErrorView.STATE_LOADING)
            // Leaving the views untouched keeps the last list visible under the refresh spinner.
            ListState.Idle, ListState.Refreshing -> Unit
        }
    }

    private fun handle(effect: PodcastEffect) {
        when (effect) {
            is PodcastEffect.StartPlayerActivity ->
                graph.podcastPlayerNavigator().openFromPodcastCard(requireActivity(), effect.mediaDescription)
            PodcastEffect.ShowLoading -> binding.swipeRefreshLayout.isRefreshing = true
            PodcastEffect.HideLoading -> binding.swipeRefreshLayout.isRefreshing = false
            is PodcastEffect.SnackBarError -> RefreshListeners.show(binding.root, effect.error)
            PodcastEffect.NavigateUp -> activity?.onBackPressed()
            PodcastEffect.ShowEmptyMessage -> Unit
        }
    }

    /** Loading results to screen states: an empty list is the empty state. */
    private object ResultReducer : Reducer<ListState, PodcastsResult> {
        override fun ListState.reduce(msg: PodcastsResult): ListState = when (msg) {
            // A load that starts while a list is shown becomes Refreshing, keeping the content on
            // screen with the spinner on; from any other state it becomes Loading, which gives the
            // full-screen loader.
            PodcastsResult.Started -> if (this is ListState.ShowPodcasts) ListState.Refreshing else ListState.Loading
            PodcastsResult.Loading -> ListState.Loading
            is PodcastsResult.Success -> if (msg.podcasts.isEmpty()) ListState.Empty else ListState.ShowPodcasts(msg.podcasts)
            is PodcastsResult.Error -> ListState.Error(msg.throwable)
        }
    }

    private inner class EpisodesAdapter : RecyclerView.Adapter<EpisodeHolder>() {
        private var items: List<PodcastState.PodcastItem> = emptyList()

        fun submit(states: List<PodcastState>) {
            // Entries that are not PodcastItem are dropped, and the whole list is rebound on each
            // submit.
            items = states.filterIsInstance<PodcastState.PodcastItem>()
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            EpisodeHolder(PodcastCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: EpisodeHolder, position: Int) = holder.bind(items[position])
    }

    private inner class EpisodeHolder(private val card: PodcastCardBinding) : RecyclerView.ViewHolder(card.root) {
        fun bind(item: PodcastState.PodcastItem) {
            card.tvPodcastHeadlineText.text = item.getHeadline()
            card.tvPodcastLeadText.text = item.getLeadText()
            card.tvPodcastTimestamp.text = item.getDateTime()
            card.tvPodcastDuration.text = item.getDuration()
            card.tvPodcastTag.text = item.getTag()
            card.tvPodcastFlag.text = item.getFlag()
            // A media status of exactly 1 gets the pause label; every other value gets play.
            card.btnPodcastMedia.setText(if (item.getMediaStatus() == 1) R.string.podcast_pause else R.string.podcast_play)
            Glide.with(card.ivPodcastArt).load(item.getImageUrl()).into(card.ivPodcastArt)
            card.root.setOnClickListener { store.accept(PodcastIntent.OpenPodcast(item)) }
            card.btnPodcastMedia.setOnClickListener {
                // Taps before the host has delivered a controller are ignored.
                controller?.let { store.accept(PodcastIntent.PlayPodcast(item, it)) }
            }
        }
    }

    companion object {
        private const val ARG_TOPIC_KEY = "topic_key"

        fun newInstance(topicKey: String) = PodcastListFragment().apply { arguments = bundleOf(ARG_TOPIC_KEY to topicKey) }
    }
}
