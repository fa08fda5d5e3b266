/*
 * Drives a podcast list screen by turning store intents into reducer results via dispatch and into
 * one-off screen effects via publish. A SetupInteractors intent has to arrive first. It stores the
 * topic key, builds the media-session, player-error, data-loading and play-click interactors
 * around the callback objects below, and connects the media service. LoadPodcasts then starts
 * loading and error listening for that topic. Opening a podcast maps its episode to media metadata
 * through hand-written Flow and collector wrappers and publishes a StartPlayerActivity effect.
 * Topic update events reach the loader only if they match the stored topic and are not error
 * failures.
 */
package app.podcast.list

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import app.player.LoadDataInteractor
import app.player.MediaServiceInteractor
import app.player.PlayerErrorsInteractor
import app.player.PodcastPlayClickHandler
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import podcast.PodcastState
import podcast.data.Episode
import storage.PodcastsLocalSource
import podcast.events.TacoUpdatedEvent
import podcasts.PodcastsRepository
import podcast2.PodcastsInitializer

/**
 * mainContext is both the context this executor runs on and the context handed to the interactors,
 * so their callbacks publish and dispatch from it.
 */
class PodcastsListExecutor(
    private val repository: PodcastsRepository,
    val podcastModelMapper: PodcastItemMapper,
    private val errorMapper: PodcastsLocalSource,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) :
    CoroutineExecutor<PodcastContract.PodcastIntent, PodcastsAction, PodcastContract.PodcastState, PodcastsResult, PodcastContract.PodcastEffect>(
        mainContext
    ) {

    /**
     * Connection events from the media service become effects only; neither of them changes store
     * state.
     */
    private val playerListener: MediaServiceInteractor.ConnectionCallback =
        object : MediaServiceInteractor.ConnectionCallback {
            override fun onUpdate() {
                publish(PodcastContract.PodcastEffect.NavigateUp)
            }

            override fun onConnected() {
                publish(PodcastContract.PodcastEffect.ShowLoading)
            }
        }

    /**
     * Player error text is shown as a snackbar effect as-is, with no mapping here.
     */
    private val errorListener: PlayerErrorsInteractor.ErrorCallback =
        object : PlayerErrorsInteractor.ErrorCallback {
            override fun showError(error: String) {
                publish(PodcastContract.PodcastEffect.SnackBarError(error))
            }
        }

    /**
     * Play-click failures share the snackbar effect used for player errors.
     */
    private val mediaErrorListener: PodcastPlayClickHandler.PlayClickCallback =
        object : PodcastPlayClickHandler.PlayClickCallback {
            override fun showError(error: String) {
                publish(PodcastContract.PodcastEffect.SnackBarError(error))
            }

            override fun onPlayRequested() {
                publish(PodcastContract.PodcastEffect.ShowEmptyMessage)
            }
        }

    /**
     * This is the only listener that dispatches results: the start, success and error of a load go
     * to the reducer, while the end of a load becomes a HideLoading effect.
     */
    private val loadListener: LoadDataInteractor.Callback = object : LoadDataInteractor.Callback {
        override fun onPodcastsLoaded(podcastItems: List<PodcastState>) {
            dispatch(PodcastsResult.Success(podcastItems))
        }

        override fun onLoadError(throwable: Throwable) {
            dispatch(PodcastsResult.Error(throwable))
        }

        override fun onLoadFinished() {
            publish(PodcastContract.PodcastEffect.HideLoading)
        }

        override fun onLoadStarted() {
            dispatch(PodcastsResult.Started)
        }
    }

    /**
     * Set only by SetupInteractors. LoadPodcasts, OpenPodcast or a collected topic event before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var topicKey: String

    // Updates for the current topic only, without failed events that carry an error
    private fun topicUpdates(): Flow<TacoUpdatedEvent> {
        // The topic wrapper sits inside the failure wrapper, so events are checked against
        // topicKey first. Both wrappers are cold, so topicKey is read when each event arrives, not
        // when the flow is built.
        return TopicUpdatesFilterFlow(TopicUpdatesFlow(PodcastsInitializer.getConfig().topicUpdatedEvents))
    }

    /**
     * Nullable, so UnregisterCallback before setup does nothing.
     */
    private var mediaSessionInteractor: MediaServiceInteractor? = null

    private lateinit var loadDataInteractor: LoadDataInteractor
    private lateinit var playerErrorsInteractor: PlayerErrorsInteractor
    private lateinit var mediaClicksInteractor: PodcastPlayClickHandler

    override fun executeAction(
        action: PodcastsAction,
    ) {
        // Load only moves the state to Loading; fetching starts later with the LoadPodcasts
        // intent.
        when (action) {
            is PodcastsAction.Load -> dispatch(PodcastsResult.Loading)
        }
    }

    override fun executeIntent(
        intent: PodcastContract.PodcastIntent,
    ) {
        when (intent) {
            is PodcastContract.PodcastIntent.SetupInteractors -> {
                initialiseInteractors(
                    intent.topicKey,
                    intent.mediaBrowser,
                    intent.swipeToRefreshListener,
                    intent.onConnectedListener
                )
            }
            is PodcastContract.PodcastIntent.OpenPodcast -> {
                onPodcastClicked(intent.podcastModel)
            }
            is PodcastContract.PodcastIntent.PlayPodcast -> {
                onPodcastMediaClicked(intent.podcastModel, intent.mediaController)
            }
            is PodcastContract.PodcastIntent.UnregisterCallback -> {
                mediaSessionInteractor?.unregisterCallback(intent.controller)
            }
            is PodcastContract.PodcastIntent.LoadPodcasts -> loadPodcasts(intent.controller)
        }
    }

    private fun initialiseInteractors(
        topicKey: String,
        mediaBrowser: MediaBrowserCompat?,
        swipeToRefreshListener: Flow<Int>,
        onConnectedListener: Flow<Any>
    ) {
        // Stored before the interactors are built, because topicUpdates and every later intent
        // read it.
        this.topicKey = topicKey
        mediaSessionInteractor =
            MediaServiceInteractor(mediaBrowser, onConnectedListener, playerListener)
        playerErrorsInteractor =
            PlayerErrorsInteractor(errorMapper, mediaSessionInteractor!!.getUpdates(), errorListener)
        loadDataInteractor = LoadDataInteractor(
            swipeToRefreshListener,
            podcastModelMapper,
            repository,
            mediaSessionInteractor!!.getUpdates(),
            topicUpdates(),
            loadListener
        )
        mediaClicksInteractor = PodcastPlayClickHandler(errorMapper, mediaErrorListener)
        // Connecting comes last, so every interactor that consumes the session updates already
        // exists when the connection starts.
        mediaSessionInteractor?.connectService(scope, mainContext)
    }

    private fun isNotFailedEvent(event: TacoUpdatedEvent): Boolean {
        // Non-Failure events always pass. A Failure passes only when isError is false, so
        // Failure(isError = true) is dropped.
        return event !is TacoUpdatedEvent.Failure || !event.isError
    }

    private fun matchesTopic(event: TacoUpdatedEvent): Boolean {
        return event.topic() == topicKey
    }

    private fun loadPodcasts(controller: MediaControllerCompat) {
        // Loading, error listening and the controller hookup all use the controller from the same
        // intent and the stored topicKey, so SetupInteractors must have run.
        loadDataInteractor.loadData(topicKey, scope, mainContext, controller)
        playerErrorsInteractor.listenForErrors(scope, mainContext)
        mediaSessionInteractor?.onControllerConnected(controller)
    }

    private fun onPodcastClicked(item: PodcastState.PodcastItem) {
        // Launched in the executor scope, so collection stops when the executor's scope is
        // cancelled.
        scope.launch {
            // Every episode the flow emits publishes one StartPlayerActivity effect, so a flow
            // that emits twice opens the player twice.
            PodcastMediaFlow(loadDataInteractor.getEpisode(topicKey, item.getItemId()))
                .collect(MediaMetadataCollector())
        }
    }

    private fun onPodcastMediaClicked(
        item: PodcastState.PodcastItem,
        controller: MediaControllerCompat
    ) {
        scope.launch {
            // Runs in a coroutine because onMediaClicked is called from a launched block; failures
            // come back through mediaErrorListener.
            mediaClicksInteractor.onMediaClicked(
                item,
                controller
            )
        }
    }

    private fun emitMediaMetadata(compat: MediaMetadataCompat) {
        publish(
            PodcastContract.PodcastEffect.StartPlayerActivity(
                compat.description
            )
        )
    }

    private inner class TopicUpdatesFlow(private val upstream: Flow<TacoUpdatedEvent>) :
        Flow<TacoUpdatedEvent> {

        override suspend fun collect(collector: FlowCollector<TacoUpdatedEvent>) {
            upstream.collect(TopicUpdatesCollector(collector))
        }
    }

    /**
     * Forwards a value downstream only when matchesTopic holds; other values are silently skipped,
     * and the upstream keeps being collected.
     */
    private inner class TopicUpdatesCollector(private val collector: FlowCollector<TacoUpdatedEvent>) :
        FlowCollector<TacoUpdatedEvent> {
        override suspend fun emit(value: TacoUpdatedEvent) {
            if (matchesTopic(value)) {
                collector.emit(value)
            }
        }
    }

    private inner class TopicUpdatesFilterFlow(private val upstream: Flow<TacoUpdatedEvent>) :
        Flow<TacoUpdatedEvent> {

        override suspend fun collect(collector: FlowCollector<TacoUpdatedEvent>) {
            upstream.collect(TopicUpdatesFilterCollector(collector))
        }
    }

    /**
     * Same forwarding pattern as the topic collector, with isNotFailedEvent as the test.
     */
    private inner class TopicUpdatesFilterCollector(private val collector: FlowCollector<TacoUpdatedEvent>) :
        FlowCollector<TacoUpdatedEvent> {
        override suspend fun emit(value: TacoUpdatedEvent) {
            if (isNotFailedEvent(value)) {
                collector.emit(value)
            }
        }
    }

    private inner class PodcastMediaCollector(private val collector: FlowCollector<MediaMetadataCompat>) :
        FlowCollector<Episode?> {
        override suspend fun emit(value: Episode?) {
            // Each upstream value must be non-null; a null episode throws here and ends the
            // launched collection with an exception.
            collector.emit(podcastModelMapper.toMetadata(value!!))
        }
    }

    private inner class PodcastMediaFlow(private val upstream: Flow<Episode?>) :
        Flow<MediaMetadataCompat> {

        override suspend fun collect(collector: FlowCollector<MediaMetadataCompat>) {
            upstream.collect(PodcastMediaCollector(collector))
        }
    }

    /**
     * Terminal collector that turns each metadata item into a screen effect through
     * emitMediaMetadata.
     */
    private inner class MediaMetadataCollector : FlowCollector<MediaMetadataCompat> {
        override suspend fun emit(value: MediaMetadataCompat) {
            emitMediaMetadata(value)
        }
    }
}
