/*
 * Turns player, playlist, caption, seek, buffer, mute and ad events into LiveData values that a
 * player UI observes, and forwards UI actions to the seek, caption and cast controllers or to the
 * page script through the web bridge. onConfig subscribes to every event source and seeds
 * defaults, and onDetach removes the same subscriptions, so the two must be called in pairs.
 * Playing state always goes through setPlaying, which lets a true request through only when the
 * overlay view model is ready and the config is not restricted. Position updates derive stream
 * type, duration and seekability together, and the seek range from playback config sets the seek
 * threshold. onRelease clears the collaborators and should come last.
 */
package app.player2;

import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import c5.AdBreakEndEvent;
import c5.AdBreakStartEvent;
import c5.AdCompleteEvent;
import c5.AdStartEvent;
import c5.BufferEvent;
import c5.CaptionsChangedEvent;
import c5.CaptionsListEvent;
import c5.CuesEvent;
import c5.MuteEvent;
import c5.PlayEvent;
import c5.PlayRequestEvent;
import c5.PlaybackRateEvent;
import c5.PlaybackStartEvent;
import c5.PlaylistItemEvent;
import c5.PlaylistLoadedEvent;
import c5.ReadyEvent;
import c5.SeekRangeEvent;
import c5.SetupEvent;
import c5.StateEvent;
import c5.TimeEvent;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import d5.AdBreakEndListener;
import d5.AdBreakStartListener;
import d5.AdCompleteListener;
import d5.AdStartListener;
import d5.BufferPercentListener;
import d5.CaptionsChangedListener;
import d5.CaptionsListListener;
import d5.CuesListener;
import d5.MuteListener;
import d5.PlayListener;
import d5.PlayRequestListener;
import d5.PlaybackRateListener;
import d5.PlaybackStartListener;
import d5.PlaylistItemListener;
import d5.PlaylistLoadedListener;
import d5.PositionListener;
import d5.ReadyListener;
import d5.SetupListener;
import d5.StateListener;
import d5.TimeListener;

import e6.PlayerController;

import f6.PlaylistUpdateListener;

import g6.AdEvents;
import g6.BufferEvents;
import g6.CaptionEvents;
import g6.EventHub;
import g6.EventSource;
import g6.FullscreenEvents;
import g6.MuteEvents;
import g6.PlayerEvents;
import g6.PlaylistEvents;
import g6.SeekEvents;
import g6.SetupErrorEvents;

import h6.AdEventType;
import h6.BufferEventType;
import h6.CaptionEventType;
import h6.ErrorEventType;
import h6.FullscreenEventType;
import h6.MuteEventType;
import h6.PlayerEventType;
import h6.PlaylistEventType;
import h6.SeekEventType;

import i5.CaptionType;

import j5.PlaylistEntry;

import java.util.ArrayList;
import java.util.List;

import k6.WebResult;

import l6.WebBridge;

import m5.MediaItem;

import org.json.JSONException;
import org.json.JSONObject;

import p5.CastContract;
import p5.MainPresenter;
import p5.StateMachine;

import q5.ConfigStore;

import s4.CaptionsController;
import s4.SeekController;

import t5.StreamType;
import t5.ViewState;

import u6.MediaSource;

import v4.PlaybackConfigEvent;
import v4.PlaybackConfigListener;
import v4.SeekRangeEventType;

import v6.TrackAddEvent;
import v6.TrackLoadEvent;

import w4.SeekRange;

import w6.StreamController;

import x4.ThumbnailProvider;

import z4.PlayerState;
import z4.PlayerViewController;

public final class PlayerViewModel extends BasePlayerViewModel implements PlaybackConfigListener, PlayerViewController.Listener,
        AdBreakEndListener, AdBreakStartListener, BufferPercentListener, CaptionsChangedListener, CaptionsListListener,
        PlayListener, CuesListener, StateListener, PlaybackStartListener, MuteListener, PlayRequestListener, SetupListener,
        PlaybackRateListener, AdCompleteListener, PlaylistItemListener, PlaylistLoadedListener, AdStartListener,
        TimeListener, ReadyListener, PositionListener, PlaylistUpdateListener, MediaSource.Listener
{
    private PlayerViewController viewController;
    /**
     * Both are read from the player config in onConfig.
     */
    public boolean autoPlayEnabled;
    public boolean autoStartEnabled;
    /**
     * Set by onPlay and cleared on each new playlist item; startPlaybackIfAllowed and
     * onAdCompleted read it.
     */
    private boolean playbackRequested = false;
    /**
     * Set by onPlaybackStart and consumed once by the next onSetupComplete, which then requests
     * playing.
     */
    private boolean castPending = false;
    /**
     * playlistIndex and playlistSize feed updateNextEnabled; the size comes from onPlaylistLoaded.
     */
    private int playlistIndex = 0;
    private int playlistSize = 0;
    /**
     * Zero means captions are off; any positive track index counts as on.
     */
    private int currentCaptionIndex = 0;
    private boolean captionsToggledOn = false;
    private ConfigStore configStore;
    private PlayerEvents playerEvents;
    private PlaylistEvents playlistEvents;
    private MuteEvents muteEvents;
    private FullscreenEvents fullscreenEvents;
    private SeekEvents seekEvents;
    private CaptionEvents captionEvents;
    private BufferEvents bufferEvents;
    private SetupErrorEvents setupErrorEvents;
    private AdEvents adEvents;
    private EventSource eventSource;
    private MediaSource mediaSource;
    private PlayerController playerController;
    private CaptionsController captionsController;
    private StreamController streamController;
    private CastContract.Session castSession;
    private CastContract.Toggle castToggle;
    private CastContract.Devices castDevices;
    private SessionHolder sessionHolder;
    private final SeekController seekController;
    @NonNull
    private final WebBridge webBridge;
    private ThumbnailProvider thumbnailProvider;
    private PlayerOverlayViewModel overlayViewModel;
    private Handler mainHandler;
    /**
     * At most one observer is registered at a time, since observeVisibility removes the old one
     * first.
     */
    private Observer<Boolean> visibilityObserver;
    private MutableLiveData<Double> positionLive;
    private MutableLiveData<Double> durationLive;
    private MutableLiveData<Boolean> mutedLive;
    private MutableLiveData<Boolean> captionsAvailableLive;
    private MutableLiveData<Boolean> captionsLive;
    private MutableLiveData<Boolean> atLiveEdgeLive;
    private MutableLiveData<Boolean> isLiveLive;
    private MutableLiveData<Boolean> isDvrLive;
    private MutableLiveData<StreamType> streamTypeLive;
    private MutableLiveData<Boolean> seekableLive;
    private MutableLiveData<Double> playbackRateLive;
    private MutableLiveData<Boolean> nextEnabledLive;
    private MutableLiveData<Boolean> fullscreenLive;
    private MutableLiveData<Boolean> shareLive;
    private MutableLiveData<Boolean> nextVisibleLive;
    private MutableLiveData<Boolean> nextUpLive;
    private MutableLiveData<Boolean> playingLive;
    private MutableLiveData<Boolean> adVisibleLive;
    private MutableLiveData<Boolean> adActiveLive;
    private MutableLiveData<Integer> bufferPercentLive;
    private MutableLiveData<List<Caption>> captionListLive;
    private MutableLiveData<SeekRange> seekRangeLive;
    private MutableLiveData<List<PlaylistEntry>> playlistLive;
    private MutableLiveData<Integer> thumbnailStateLive;
    private MutableLiveData<Bitmap> thumbnailLive;

    /**
     * Only stores references and creates empty LiveData holders; subscriptions and default values
     * wait for onConfig.
     */
    public PlayerViewModel(@NonNull Handler mainHandler, @NonNull ViewState viewState, @NonNull ConfigStore configStore, @NonNull PlayerController playerController, @NonNull SeekController seekController, @NonNull StreamController streamController, @NonNull MediaSource mediaSource, @NonNull SetupErrorEvents setupErrorEvents, @NonNull PlayerEvents playerEvents, @NonNull PlaylistEvents playlistEvents, @NonNull MuteEvents muteEvents, @NonNull FullscreenEvents fullscreenEvents, @NonNull SeekEvents seekEvents, @NonNull CaptionEvents captionEvents, @NonNull BufferEvents bufferEvents, @NonNull EventHub eventHub, @NonNull WebBridge webBridge, @NonNull AdEvents adEvents, @NonNull CastContract.Session castSession, @NonNull CastContract.Toggle castToggle, @NonNull SessionHolder sessionHolder, @NonNull StateMachine stateMachine, @NonNull MainPresenter mainPresenter, @NonNull ThumbnailProvider thumbnailProvider, @NonNull PlayerOverlayViewModel viewModel, @NonNull EventSource eventSource, CastContract.Devices castDevices, CaptionsController captionsController) {
        super(eventHub, mainPresenter, viewState, stateMachine);
        this.playerEvents = playerEvents;
        this.playlistEvents = playlistEvents;
        this.muteEvents = muteEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.seekEvents = seekEvents;
        this.captionEvents = captionEvents;
        this.bufferEvents = bufferEvents;
        this.setupErrorEvents = setupErrorEvents;
        this.webBridge = webBridge;
        this.adEvents = adEvents;
        this.playerController = playerController;
        this.seekController = seekController;
        this.streamController = streamController;
        this.configStore = configStore;
        this.mediaSource = mediaSource;
        this.castSession = castSession;
        this.castToggle = castToggle;
        this.sessionHolder = sessionHolder;
        this.mainHandler = mainHandler;
        this.thumbnailProvider = thumbnailProvider;
        this.overlayViewModel = viewModel;
        this.eventSource = eventSource;
        this.castDevices = castDevices;
        this.captionsController = captionsController;
        this.positionLive = new MutableLiveData<>();
        this.durationLive = new MutableLiveData<>();
        this.mutedLive = new MutableLiveData<>();
        this.captionsAvailableLive = new MutableLiveData<>();
        this.captionsLive = new MutableLiveData<>();
        this.atLiveEdgeLive = new MutableLiveData<>();
        this.isLiveLive = new MutableLiveData<>();
        this.isDvrLive = new MutableLiveData<>();
        this.streamTypeLive = new MutableLiveData<>();
        this.seekableLive = new MutableLiveData<>();
        this.nextEnabledLive = new MutableLiveData<>();
        this.fullscreenLive = new MutableLiveData<>();
        this.nextVisibleLive = new MutableLiveData<>();
        this.shareLive = new MutableLiveData<>();
        this.nextUpLive = new MutableLiveData<>();
        this.playingLive = new MutableLiveData<>();
        this.bufferPercentLive = new MutableLiveData<>();
        this.playlistLive = new MutableLiveData<>();
        this.thumbnailStateLive = new MutableLiveData<>();
        this.thumbnailLive = new MutableLiveData<>();
        this.captionListLive = new MutableLiveData<>();
        this.playbackRateLive = new MutableLiveData<>();
        this.seekRangeLive = new MutableLiveData<>();
        this.adVisibleLive = new MutableLiveData<>();
        this.adActiveLive = new MutableLiveData<>();
    }

    /**
     * Writes nextUpLive, not nextEnabledLive. Example: index 1 of 3 items gives 1 < 2, so a next
     * item exists; index 2 gives 2 < 2, which is false. A null playing value counts as not
     * playing.
     */
    private void updateNextEnabled() {
        final boolean hasNextItem = this.playlistIndex < this.playlistSize - 1;
        final Boolean playing = this.playingLive.getValue();
        this.nextUpLive.setValue(playing != null && playing && hasNextItem);
    }

    /**
     * Example with duration -120 and position -30: the stream is DVR, the position becomes 120 -
     * 30 = 90, and with no seek range the threshold is 30, so it is seekable.
     */
    private void updatePosition(final double position, final double duration) {
        // A duration of -1 marks a live stream, anything below it a DVR stream
        if (duration == -1.0) {
            this.isLiveLive.setValue(true);
            this.isDvrLive.setValue(false);
            this.streamTypeLive.setValue(StreamType.LIVE);
        }
        else if (duration < -1.0) {
            this.isDvrLive.setValue(true);
            this.isLiveLive.setValue(false);
            this.streamTypeLive.setValue(StreamType.DVR);
        }
        else {
            this.streamTypeLive.setValue(StreamType.VOD);
            this.isLiveLive.setValue(false);
            this.isDvrLive.setValue(false);
        }
        this.durationLive.setValue(duration);
        // The default threshold of 30 applies only while no seek range has arrived from
        // onPlaybackConfig.
        long threshold = 30L;
        final SeekRange range = this.seekRangeLive.getValue();
        if (range != null) {
            threshold = range.duration;
        }
        double pos;
        if (position < 0.0) {
            // A negative position counts back from the end of the window, so its distance is added
            // to the absolute duration.
            pos = Math.abs(duration) + position;
        }
        else {
            pos = position;
        }
        this.positionLive.setValue(pos);
        // Live streams are always seekable; others only once the position reaches the threshold,
        // so a VOD at 10 with the default threshold is not.
        this.seekableLive.setValue(duration == -1.0 || pos >= threshold);
    }

	/**
	 * Sets the thumbnail state to 103 when any track has the thumbnail type; with no such track or
	 * a null list, the previous state stays.
	 */
	private void checkThumbnailCaptions(List<Caption> captions){
		if (captions == null) {
			return;
		}
		for (Caption caption: captions) {
			final boolean isThumbnail = caption.g() == CaptionType.THUMBNAILS;
			if (isThumbnail) {
				thumbnailStateLive.setValue(103);
			}
		}
	}
	
	/**
	 * Changes the controller and records the flag in the analytics map under "fullscreen", but
	 * leaves fullscreenLive untouched.
	 */
	public final void setFullscreen(final boolean fullscreen) {
        this.playerController.fullscreen.set(fullscreen);
        this.playerController.analytics.get().put("fullscreen", fullscreen);
    }
    
    @Override
    public final void onSetupComplete(final SetupEvent setupEvent) {
        // The ready value comes from the payload of the latest web result held by the controller.
        this.state.setReady(((WebResult)this.playerController.webResults.get()).getPayload());
        this.updateNextEnabled();
        // Clearing the flag first means a later setup completion does not request playing again.
        if (this.castPending) {
            this.castPending = false;
            this.setPlaying(true);
        }
    }

    /**
     * Switches between track 0 and track 1: index 0 selects 1, any other index, such as 3, selects
     * 0. captionsLive changes only when onCaptionsChanged reports the new track.
     */
    public final void toggleCaptions() {
        this.captionsToggledOn = this.currentCaptionIndex == 0;
        CaptionsController captionsController;
        int n;
        if (this.currentCaptionIndex == 0) {
            n = 1;
            captionsController = this.captionsController;
        }
        else {
            n = 0;
            captionsController = this.captionsController;
        }
        captionsController.setCurrentCaption(n);
    }

    @Override
    public final void onCuesAvailable(final CuesEvent cuesEvent) {
        // Asks the page for its cues; the answer comes back through the page's WebResultHandler
        // rather than as a return value.
        this.playerController.script.execute("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));", true, true);
        this.setPlaying(true);
    }

    /**
     * A false request always passes through. A true request becomes false when the overlay is not
     * ready or the config is restricted, so callers cannot force playing state past those checks.
     */
    @Override
    public final void setPlaying(Boolean isPlaying) {
        final boolean ready = this.overlayViewModel.isReady();
        Boolean aBoolean = isPlaying;
        if (isPlaying) {
            aBoolean = (ready && !this.configStore.isRestricted());
        }
        super.setPlaying(aBoolean);
    }

    @Override
    public final void onTrackLoaded(final TrackLoadEvent trackLoadEvent) {
        // A null track leaves the next flag as it was.
        if (trackLoadEvent.track != null) {
            this.nextEnabledLive.setValue(true);
        }
    }

    @Override
    public final void onPlay(final PlayEvent playEvent) {
        // Marking the request stops startPlaybackIfAllowed from acting again for this item.
        this.playbackRequested = true;
        this.setPlaying(true);
        this.state.setReady(true);
        this.adVisibleLive.setValue(true);
    }

    /**
     * With visible true the executed script is playerInstance.trigger('controlbarVisibility',
     * {"visible":true}); if the put fails the error is only printed and an empty object is sent.
     */
    public final void setControlbarVisible(final boolean visible) {
        final WebBridge webBridge = this.webBridge;
        final JSONObject input = new JSONObject();
        try {
            input.put("visible", visible);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        webBridge.channel.execute(String.format("playerInstance.%s", String.format("trigger('%s', %s);", "controlbarVisibility", input.toString())), true, true);
    }

    /**
     * Acts only when nothing was requested yet and none of the state machine's gate, hold or auto
     * flags are set. Playing is requested, and playCurrent called, when the player is loading or
     * the item is not playable.
     */
    public final void startPlaybackIfAllowed() {
        if (!this.playbackRequested) {
            final StateMachine state = this.state;
            if (!state.gate) {
                if (!state.hold) {
                    if (!state.auto) {
                        final boolean b = this.getPlayerState().getValue() == PlayerState.LOADING || !this.getPlayable().getValue();
                        this.setPlaying(b);
                        if (b) {
                            this.playCurrent();
                        }
                    }
                }
            }
        }
    }


    /**
     * Registrations follow the base setup; each one here has a matching removal in onDetach.
     */
    @Override
    public final void onConfig(final PlayerConfig playerConfig) {
        super.onConfig(playerConfig);
        this.mediaSource.listeners.add(this);
        this.setupErrorEvents.addListener(ErrorEventType.SETUP_ERROR, this);
        this.playerEvents.addListener(PlayerEventType.FIRST_FRAME, this);
        this.playerEvents.addListener(PlayerEventType.PLAYBACK_RATE_CHANGED, this);
        this.playerEvents.addListener(PlayerEventType.PLAY, this);
        this.playerEvents.addListener(PlayerEventType.PAUSE, this);
        this.playerEvents.addListener(PlayerEventType.IDLE, this);
        this.playerEvents.addListener(PlayerEventType.ERROR, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        this.muteEvents.addListener(MuteEventType.MUTE, this);
        this.fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        this.seekEvents.addListener(SeekEventType.SEEKED, this);
        this.seekEvents.addListener(SeekEventType.SEEK, this);
        this.seekEvents.addListener(SeekEventType.TIME, this);
        this.captionEvents.addListener(CaptionEventType.CAPTIONS_LIST, this);
        this.captionEvents.addListener(CaptionEventType.CAPTIONS_CHANGED, this);
        this.bufferEvents.addListener(BufferEventType.BUFFER_CHANGE, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_END, this);
        this.eventSource.addListener(SeekRangeEventType.SEEK_RANGE, this);
        // The playlist may be null, which disables next below.
        final List<PlaylistItem> playlist = playerConfig.j();
        this.durationLive.setValue(0.0);
        this.positionLive.setValue(0.0);
        this.mutedLive.setValue(playerConfig.g());
        this.captionsAvailableLive.setValue(false);
        this.captionsLive.setValue(false);
        this.atLiveEdgeLive.setValue(false);
        this.playingLive.setValue(false);
        this.isLiveLive.setValue(false);
        this.isDvrLive.setValue(false);
        // Next is enabled only for a playlist of two or more items; onPlaylistLoaded later
        // replaces this value.
        this.nextEnabledLive.setValue(playlist != null && playlist.size() > 1);
        this.fullscreenLive.setValue(false);
        this.nextVisibleLive.setValue(false);
        this.autoPlayEnabled = playerConfig.n().p();
        this.autoStartEnabled = playerConfig.n().s();
        this.shareLive.setValue(playerConfig.n().x());
        this.nextUpLive.setValue(false);
        // Posted to the main handler because LiveData observeForever must run on the main thread.
        this.mainHandler.post(()-> this.observeVisibility(this.sessionHolder));
        this.streamTypeLive.setValue(StreamType.UNKNOWN);
        // Joins the controller's view listener list so onControllerAttached can be called.
        this.playerController.viewListeners.list.add(this);
        this.captionListLive.setValue(null);
        this.playbackRateLive.setValue(null);
        currentCaptionIndex = 0;
    }

    @Override
    public final void onPlaylistItem(final PlaylistItemEvent playlistItemEvent) {
        // Resets all per-item state; the playlist shown is emptied until setPlaylist supplies a
        // new one.
        this.playlistLive.setValue(new ArrayList<>());
        this.playlistIndex = playlistItemEvent.getIndex();
        // Starts at 101 and becomes 103 below when the item carries a thumbnail track.
        this.thumbnailStateLive.setValue(101);
        final List<Caption> caps = playlistItemEvent.getPlaylistItem().o();
        if (caps != null) {
            for (Caption caption : caps) {
                if (caption.g().equals(CaptionType.THUMBNAILS)) {
                    this.thumbnailStateLive.setValue(103);
                }
            }
        }
        this.atLiveEdgeLive.setValue(false);
        this.durationLive.setValue(0.0);
        this.positionLive.setValue(0.0);
        // Clearing the request lets startPlaybackIfAllowed act again for the new item.
        this.playbackRequested = false;
        this.adVisibleLive.setValue(false);
        this.playbackRateLive.setValue(null);
        this.setPlaying(false);
        this.checkThumbnailCaptions(playlistItemEvent.getPlaylistItem().o());
    }

    /**
     * Only in loading, playing or paused states is playing set to the opposite of the flag, so a
     * true flag requests not playing; idle and other states are left alone.
     */
    @Override
    public final void onVisibilityChanged(final boolean b) {
        super.onVisibilityChanged(b);
        final PlayerState playerState = this.getPlayerState().getValue();
        if (playerState == PlayerState.LOADING || playerState == PlayerState.PLAYING || playerState == PlayerState.PAUSED) {
            this.setPlaying(!b);
        }
    }

    @Override
    public final void onTrackAdded(final TrackAddEvent trackAddEvent) {
        if (trackAddEvent.track != null) {
            this.nextEnabledLive.setValue(true);
        }
    }

    @Override
    public final void setPlaylist(final List<PlaylistEntry> list) {
        this.playlistLive.setValue(list);
    }

    /**
     * The ad is marked active only when there is no ad checker or its check returns false;
     * onTimeUpdate clears the flag under the same condition.
     */
    @Override
    public final void onAdStart(final AdStartEvent adStartEvent) {
        final com.jwplayer.b.g_2 checker = playerController.adChecker;
        boolean available = false;
        if (checker != null && checker.a()) {
            available = true;
        }
        if (!available) {
            this.adActiveLive.setValue(true);
        }
    }

    @Override
    public final void onCaptionsChanged(final CaptionsChangedEvent captionsChangedEvent) {
        this.currentCaptionIndex = captionsChangedEvent.getCurrentTrack();
        // Track 0 means captions off, so only a positive index turns them on.
        this.captionsLive.setValue(this.currentCaptionIndex > 0);
    }

    /**
     * Uses the stored duration rather than one from the event, so stream type stays as the last
     * position update set it; with no stored value, 0.0 is used and the stream counts as VOD.
     */
    @Override
    public final void onTimeUpdate(final TimeEvent timeEvent) {
        final Double duration = this.durationLive.getValue();
        this.updatePosition(timeEvent.getPosition(), (duration != null) ? duration : 0.0);
        final com.jwplayer.b.g_2 checker = playerController.adChecker;
        boolean available = false;
        if (checker != null && checker.a()) {
            available = true;
        }
        if (!available) {
            this.adActiveLive.setValue(false);
        }
    }


    /**
     * Removal of the visibility observer is posted to the main handler, matching how onConfig
     * added it.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        this.setupErrorEvents.removeListener(ErrorEventType.SETUP_ERROR, this);
        this.playerEvents.removeListener(PlayerEventType.FIRST_FRAME, this);
        this.playerEvents.removeListener(PlayerEventType.PLAYBACK_RATE_CHANGED, this);
        this.playerEvents.removeListener(PlayerEventType.PLAY, this);
        this.playerEvents.removeListener(PlayerEventType.PAUSE, this);
        this.playerEvents.removeListener(PlayerEventType.ERROR, this);
        this.playerEvents.removeListener(PlayerEventType.IDLE, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        this.muteEvents.removeListener(MuteEventType.MUTE, this);
        this.fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
        this.seekEvents.removeListener(SeekEventType.SEEK, this);
        this.seekEvents.removeListener(SeekEventType.SEEKED, this);
        this.seekEvents.removeListener(SeekEventType.TIME, this);
        this.captionEvents.removeListener(CaptionEventType.CAPTIONS_LIST, this);
        this.captionEvents.removeListener(CaptionEventType.CAPTIONS_CHANGED, this);
        this.bufferEvents.removeListener(BufferEventType.BUFFER_CHANGE, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_END, this);
        this.eventSource.removeListener(SeekRangeEventType.SEEK_RANGE, this);
        this.playerController.viewListeners.list.remove(this);
        this.mediaSource.listeners.remove(this);
        this.mainHandler.post(this::removeVisibilityObserver);
    }

    @Override
    public final void onPlaylistLoaded(PlaylistLoadedEvent playlistLoadedEvent) {
		// The size is stored for updateNextEnabled; one item or an empty playlist disables next.
		playlistSize = playlistLoadedEvent.getPlaylist().size();
		if (playlistLoadedEvent.getPlaylist().size() > 1){
			this.nextEnabledLive.setValue(true);
		}
		else {
			this.nextEnabledLive.setValue(false);
		}
	}
	
    @Override
    public final void onReady(final ReadyEvent readyEvent) {
        this.setPlaying(true);
        this.state.setReady(true);
        this.adVisibleLive.setValue(true);
    }

    /**
     * Skipped for live streams. Example: 50 percent of a 120 second duration gives 60; for a DVR
     * duration of -240 at 25 percent, -60 becomes 60 through Math.abs. intValue truncates toward
     * zero.
     */
    @Override
    public final void onBufferPercent(final BufferEvent bufferEvent) {
        if (bufferEvent.getDuration() != -1.0) {
            this.bufferPercentLive.setValue(Math.abs(
                    Double.valueOf(
                    bufferEvent.getBufferPercent() * bufferEvent.getDuration() / 100.0
            ).intValue()));
        }
    }

    /**
     * Only DVR streams seek, and the target is the duration of the current seek range.
     */
    public final void seekToLive() {
        final Boolean value = this.isDvrLive.getValue();
        if (value != null && value) {
            this.seekController.seek(this.seekRangeLive.getValue().duration);
        }
    }

    @Override
    public final void onPlaybackStart(final PlaybackStartEvent playbackStartEvent) {
        // The pending flag makes the next onSetupComplete request playing.
        this.castPending = true;
        this.setPlaying(this.state.auto);
    }

    /**
     * Flips the cast toggle between active and inactive.
     */
    public final void toggleCast() {
        if (this.castToggle.isActive()) {
            if (this.castToggle.isActive()) {
                this.castToggle.setActive(false);
            }
        }
        else {
            this.castToggle.setActive(true);
        }
    }

    @Override
    public final void onCaptionsList(final CaptionsListEvent captionsListEvent) {
        final List<Caption> tracks = captionsListEvent.getCaptions();
        this.captionListLive.setValue(tracks);
        this.currentCaptionIndex = captionsListEvent.getCurrentTrack();
        // Captions count as available only with two or more tracks; with fewer, captionsLive is
        // left unchanged.
        if (tracks.size() >= 2) {
            this.captionsAvailableLive.setValue(true);
            this.captionsLive.setValue(this.currentCaptionIndex > 0);
            return;
        }
        this.captionsAvailableLive.setValue(false);
    }

    @Override
    public final void onPlaybackConfig(final PlaybackConfigEvent playbackConfigEvent) {
        // This range sets the seek threshold in updatePosition and the target in seekToLive.
        this.seekRangeLive.setValue(playbackConfigEvent.seekRange);
    }

    @Override
    public final void onPlayAttempt(final PlayRequestEvent playRequestEvent) {
        // Play attempts are ignored while the base class is busy.
        if (!this.busy) {
            this.setPlaying(true);
            this.updateNextEnabled();
        }
    }

    @Override
    public final void onStateChanged(final StateEvent stateEvent) {
        boolean playing = stateEvent.isPlaying();
        // playingLive is set first because updateNextEnabled reads it.
        this.playingLive.setValue(playing);
        this.updateNextEnabled();
        // Any state other than idle requests playing, and playCurrent is then called on every
        // state change.
        this.setPlaying(this.getPlayerState().getValue() != PlayerState.IDLE);
        this.playCurrent();
    }

    /**
     * Stops the cast session, pauses, then deactivates the cast toggle if it was active.
     */
    public final void resetPlayback() {
        this.castSession.stop();
        this.pause();
        if (this.castToggle.isActive()) {
            this.castToggle.setActive(false);
        }
    }

    /**
     * Deactivates casting if active, then resets the seek controller.
     */
    public final void releaseCast() {
        if (this.castToggle.isActive()) {
            this.castToggle.setActive(false);
        }
        this.seekController.reset();
    }

    /**
     * Clears collaborators after the base release; onDetach must run before this because it uses
     * these fields.
     */
    @Override
    public final void onRelease() {
        super.onRelease();
        this.playerEvents = null;
        this.playlistEvents = null;
        this.muteEvents = null;
        this.seekEvents = null;
        this.captionEvents = null;
        this.bufferEvents = null;
        this.setupErrorEvents = null;
        this.adEvents = null;
        this.eventSource = null;
        this.playerController = null;
        this.captionsController = null;
        this.streamController = null;
        this.mediaSource = null;
        this.configStore = null;
    }

    /**
     * Deactivates casting if active, closes the seek controller, then resumes through playCurrent.
     */
    public final void releaseStream() {
        if (this.castToggle.isActive()) {
            this.castToggle.setActive(false);
        }
        this.seekController.close();
        this.playCurrent();
    }

    /**
     * Removes any earlier observer first so the session LiveData never holds two of this view
     * model's observers; each value is passed to updateVisible.
     */
    private void observeVisibility(SessionHolder holder) {
		this.removeVisibilityObserver();
		this.visibilityObserver = new Observer<Boolean>() {
					@Override
					public void onChanged(Boolean visible) {
						updateVisible(visible);
					}
				};
		holder.getSessionLive().observeForever(this.visibilityObserver);
	}

    /**
     * Unregisters from the stored sessionHolder, which is the holder onConfig passes to
     * observeVisibility.
     */
    private void removeVisibilityObserver() {
        if (this.visibilityObserver != null) {
            this.sessionHolder.getSessionLive().removeObserver(this.visibilityObserver);
            this.visibilityObserver = null;
        }
    }

    private void updateVisible(final Boolean visible) {
        // The session visibility value is written to the live-edge flag.
        atLiveEdgeLive.setValue(visible);
    }

    @NonNull
    public final LiveData<Bitmap> getThumbnail() {
        return this.thumbnailLive;
    }
    
    @NonNull
    public final LiveData<Integer> getThumbnailState() {
        return this.thumbnailStateLive;
    }

    @Override
    public final void onAdCompleted(final AdCompleteEvent adCompleteEvent) {
        // After an ad, playing is requested only when no play had been recorded for this item.
        this.setPlaying(!this.playbackRequested);
    }

    /**
     * Comes from the cast devices object, not from any field of this class.
     */
    public final LiveData<List<MediaItem>> getMediaItems() {
        return this.castDevices.getItems();
    }

    @Override
    public final LiveData<PlayerState> getPlayerState() {
        return super.getPlayerState();
    }

    @Override
    public final void onMuteChanged(final MuteEvent muteEvent) {
        this.mutedLive.setValue((muteEvent.isMuted()));
    }

    /**
     * Comes from castDevices; the captionsAvailableLive flag is exposed through
     * getCaptionsAvailableLive.
     */
    public final LiveData<Boolean> getCaptionsAvailable() {
        return this.castDevices.getAvailable();
    }

    @NonNull
    public final LiveData<List<Caption>> getCaptions() {
        return this.captionListLive;
    }

    @NonNull
    public final LiveData<Integer> getBufferPercent() {
        return this.bufferPercentLive;
    }

    @NonNull
    public final LiveData<StreamType> getStreamType() {
        return this.streamTypeLive;
    }

    @NonNull
    public final LiveData<List<PlaylistEntry>> getPlaylist() {
        return this.playlistLive;
    }

    @NonNull
    public final LiveData<Double> getPosition() {
        return this.positionLive;
    }

    @NonNull
    public final LiveData<Double> getDuration() {
        return this.durationLive;
    }

    @NonNull
    public final LiveData<Double> getPlaybackRate() {
        return this.playbackRateLive;
    }

    /**
     * The label also comes from castDevices.
     */
    public final LiveData<String> getCaptionLabel() {
        return this.castDevices.getLabel();
    }

    @Override
    public final void onAdBreakStart(final AdBreakStartEvent adBreakStartEvent) {
        // Both the start and end of an ad break request not playing.
        this.setPlaying(false);
    }

    @NonNull
    public final LiveData<SeekRange> getSeekRange() {
        return this.seekRangeLive;
    }

    /**
     * Exposed as mutable, so observers can write the seekable flag as well as read it.
     */
    @NonNull
    public final MutableLiveData<Boolean> getSeekableMutable() {
        return this.seekableLive;
    }

    @NonNull
    public final LiveData<Boolean> getCaptionsLive() {
        return this.captionsLive;
    }
    
 
    @NonNull
    public final LiveData<Boolean> getCaptionsAvailableLive() {
        return this.captionsAvailableLive;
    }
    
 
    @NonNull
    public final LiveData<Boolean> getDvrLive() {
        return this.isDvrLive;
    }

    @NonNull
    public final MutableLiveData<Boolean> getAdVisibleMutable() {
        return this.adVisibleLive;
    }

    @NonNull
    public final LiveData<Boolean> getPlayingLive() {
        return this.playingLive;
    }

    /**
     * Publishes whatever bitmap the thumbnail provider returns for the given time.
     */
    public final void updateThumbnail(final double time) {
        this.thumbnailLive.setValue(this.thumbnailProvider.get(time));
    }

    @NonNull
    public final LiveData<Boolean> getIsLiveLive() {
        return this.isLiveLive;
    }

    public final void refreshMediaItems() {
        this.castDevices.refresh();
    }
    
    @NonNull
    public final LiveData<Boolean> getNextEnabledLive() {
        return this.nextEnabledLive;
    }
    
    @NonNull
    public final LiveData<Boolean> getShareLive() {
        return this.shareLive;
    }
    
    @NonNull
    public final LiveData<Boolean> getNextVisibleLive() {
        return this.nextVisibleLive;
    }
    
    @NonNull
    public final LiveData<Boolean> getFullscreenLive() {
        return this.fullscreenLive;
    }

    /**
     * Stores the controller that called back after the registration in onConfig.
     */
    @Override
    public final void onControllerAttached(final PlayerViewController controller) {
        this.viewController = controller;
    }
    
    @NonNull
    public final LiveData<Boolean> getAdActiveLive() {
        return this.adActiveLive;
    }
    
    @NonNull
    public final LiveData<Boolean> getAtLiveEdgeLive() {
        return this.atLiveEdgeLive;
    }
    
    /**
     * Both cast session calls go straight to the cast toggle.
     */
    public final void startCastSession() {
        this.castToggle.start();
    }
    
    public final void stopCastSession() {
        this.castToggle.stop();
    }

    @Override
    public final void onPlaybackRateChanged(final PlaybackRateEvent event) {
        // Cleared to null on config and on each new playlist item, so null means no rate reported
        // yet.
        this.playbackRateLive.setValue(event.getPlaybackRate());
    }
    
    public final void pausePlayback() {
        this.pause();
    }

    @Override
    public final void onPositionUpdate(final SeekRangeEvent seekRangeEvent) {
        // Unlike onTimeUpdate, this takes both position and duration from the event, so stream
        // type can change here.
        this.updatePosition(seekRangeEvent.getPosition(), seekRangeEvent.getDuration());
    }
    
    public final void resumePlayback() {
        this.playCurrent();
    }

    @Override
    public final void onAdBreakEnd(final AdBreakEndEvent adBreakEndEvent) {
        this.setPlaying(false);
    }
    
    /**
     * Passes the time straight to the seek controller; no range check is made here.
     */
    public final void seekTo(final double time) {
        this.seekController.seek(time);
    }
}
