/*
 * Tracks whether an ad-break overlay is showing and whether the overlay is allowed at all, and
 * exposes both as LiveData. The constructor subscribes to playlist-item and ad-break events. The
 * break callbacks set the active flag true at a break's start and false at its end, and a new
 * playlist item also sets it false. onRelease removes those same three subscriptions.
 * PlayerViewModel reads isReady to decide whether a play request may turn into playing.
 */
package app.player2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import c5.AdBreakEndEvent;
import c5.AdBreakStartEvent;
import c5.PlaylistItemEvent;

import d5.AdBreakEndListener;
import d5.AdBreakStartListener;
import d5.PlaylistItemListener;

import g6.AdEvents;
import g6.EventHub;
import g6.PlaylistEvents;

import h6.AdEventType;
import h6.PlaylistEventType;

import l6.WebBridge;

import org.json.JSONObject;

public final class PlayerOverlayViewModel extends BaseOverlayViewModel implements AdBreakEndListener, AdBreakStartListener, PlaylistItemListener
{
	private final WebBridge webBridge;
	private final PlaylistEvents playlistEvents;
	private AdEvents adEvents;
	/**
	 * True only from an ad break start until that break ends or a new playlist item arrives; it
	 * starts false.
	 */
	private MutableLiveData<Boolean> overlayActive;
    /**
     * Starts true and changes only through setOverlayEnabled.
     */
    private MutableLiveData<Boolean> overlayEnabled;
	
	public PlayerOverlayViewModel(EventHub eventHub, WebBridge webBridge, PlaylistEvents playlistEvents, AdEvents adEvents)
    {
		super(eventHub);
        this.webBridge = webBridge;
		this.playlistEvents = playlistEvents;
		this.adEvents = adEvents;
		this.overlayEnabled = new MutableLiveData<>();
        overlayEnabled.setValue(true); // Enable the overlay by default
        // Starts in the not-playing state through the inherited setter.
        setPlaying(false);
		this.overlayActive = new MutableLiveData<>();
        overlayActive.setValue(false);
		playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
		this.adEvents.addListener(AdEventType.AD_BREAK_START, this);
		this.adEvents.addListener(AdEventType.AD_BREAK_END, this);
    }

    public final void triggerDisplayClick()
    { 
        final WebBridge webBridge = this.webBridge;
		final JSONObject input = new JSONObject();
		// With the empty object the executed script is playerInstance.trigger('displayClick', {});
		// so the page sees a display click with no payload.
		webBridge.channel.execute(String.format("playerInstance.%s", String.format("trigger('%s', %s);", "displayClick", input.toString())), true, true);
    }
    
    public final boolean isReady() {
        // Exposes the base class ready flag so other view models can check it.
        return super.ready;
    }
    
    @NonNull
    public final LiveData<Boolean> getOverlayActive() {
        return this.overlayActive;
    }
    
    @NonNull
    public final LiveData<Boolean> getOverlayEnabled() {
        return this.overlayEnabled;
    }

    public final void setOverlayEnabled(final boolean enabled) {
        this.overlayEnabled.setValue(enabled);
    }

	@Override
	public final void onRelease() {
		super.onRelease();
		// Removal mirrors the three registrations in the constructor; it must come before adEvents
		// is cleared, since the calls use it.
		this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
		this.adEvents.removeListener(AdEventType.AD_BREAK_START, this);
		this.adEvents.removeListener(AdEventType.AD_BREAK_END, this);
		this.adEvents = null;
	}

	@Override
	public final void onPlaylistItem(final PlaylistItemEvent playlistItemEvent) {
        // A new item starts outside any ad break, so the overlay is cleared even if no break-end
        // event arrived.
        this.overlayActive.setValue(false);
	}
	
	@Override
	public final void onAdBreakStart(final AdBreakStartEvent adBreakStartEvent) {
        this.overlayActive.setValue(true);
	}

	@Override
	public final void onAdBreakEnd(final AdBreakEndEvent adBreakEndEvent) {
        this.overlayActive.setValue(false);
	}
}
