/*
 * A media browser service that lists podcast episodes from the config's provider source and plays
 * them one at a time with a MediaPlayer, driven by media session callbacks. Browsing and
 * play-from-id both reload the episode list off the main thread into episodes. playAt then picks
 * an index, replaces the player and prepares it asynchronously, and the player's listeners move
 * the session's playback state on from there. setState is where most states are published, with
 * the allowed actions and the position. It also moves the service in and out of the foreground
 * with a matching notification.
 */
package com.jaltevio.podcast.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import com.jaltevio.essexlive.R
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import podcast2.PodcastsInitializer

/**
 * Plays the podcast episodes of PodcastsConfig.podcastsProviderSource in one media session, with
 * a media notification while an episode is loaded.
 */
class PodcastsService : MediaBrowserServiceCompat() {

    /**
     * Created in onCreate; callbacks, notifications and setState all read it, so nothing may use
     * it before then.
     */
    private lateinit var session: MediaSessionCompat
    private val disposables = CompositeDisposable()
    /**
     * Replaced for every episode and null when nothing is loaded.
     */
    private var player: MediaPlayer? = null
    /**
     * True only from the prepared callback until the next release; start, pause, seekTo and
     * position all check it first.
     */
    private var prepared = false
    private var episodes: List<MediaMetadataCompat> = emptyList()
    /**
     * -1 until the first playAt.
     */
    private var current = -1

    /**
     * A getter, so every use reads the initializer's current config rather than a copy taken at
     * creation.
     */
    private val config get() = PodcastsInitializer.getConfig()

    override fun onCreate() {
        super.onCreate()
        // The session starts with only the base actions, so controllers see what is allowed before
        // anything plays.
        session = MediaSessionCompat(this, TAG).apply {
            setCallback(SessionCallback())
            setSessionActivity(activityIntent(config.sessionActivity, 0))
            setPlaybackState(PlaybackStateCompat.Builder().setActions(ACTIONS).build())
        }
        // Publishing the token lets browser clients connect to this session.
        sessionToken = session.sessionToken
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Media button intents, such as the notification's play, pause and stop, are turned into
        // session callback calls here; the plain start intent from playAt has no media button
        // action and is ignored. START_NOT_STICKY keeps the system from restarting the service
        // after killing it.
        MediaButtonReceiver.handleIntent(session, intent)
        return START_NOT_STICKY
    }

    /**
     * Every client gets the same root; no client is refused.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot(ROOT_ID, null)

    /**
     * Every parent id gets the whole episode list, each entry marked playable. detach lets the
     * result be sent later, once the asynchronous load has finished.
     */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaItem>>) {
        result.detach()
        loadEpisodes { list ->
            result.sendResult(list.map { MediaItem(it.description, MediaItem.FLAG_PLAYABLE) }.toMutableList())
        }
    }

    override fun onDestroy() {
        // Disposing first stops a pending load from calling back into a released player or
        // session.
        disposables.dispose()
        releasePlayer()
        session.release()
        super.onDestroy()
    }

    /** Reads the episode list off the main thread; a failed read keeps the last list. */
    private fun loadEpisodes(then: (List<MediaMetadataCompat>) -> Unit) {
        // Each call reloads the list and replaces episodes; the callback runs on the main
        // scheduler in both cases, so callers always receive a list.
        val schedulers = config.schedulerProvider
        disposables.add(
            Single.fromCallable { config.podcastsProviderSource.toList() }
                .subscribeOn(schedulers.ioScheduler())
                .observeOn(schedulers.mainScheduler())
                .subscribe({ episodes = it; then(it) }, { Logger.error(it); then(episodes) })
        )
    }

    /**
     * Order matters: current and the metadata are set first so that setState and the notification
     * use the new episode, and the old player is released before a new one is made, so prepared
     * starts out false.
     */
    private fun playAt(index: Int) {
        current = index
        val metadata = episodes[index]
        session.setMetadata(metadata)
        // An active session receives media buttons and is shown to controllers.
        session.isActive = true
        releasePlayer()
        setState(PlaybackStateCompat.STATE_BUFFERING)
        // Starting the service, not just binding to it, keeps it running on its own. The BUFFERING
        // state published on the line above has already called startForeground, which a service
        // started this way must do soon.
        ContextCompat.startForegroundService(this, Intent(this, PodcastsService::class.java))
        player = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            // If the user paused while buffering, preparation only marks the player ready, and
            // onPlay starts it later.
            setOnPreparedListener {
                prepared = true
                if (session.controller.playbackState?.state == PlaybackStateCompat.STATE_PAUSED) return@setOnPreparedListener
                it.start()
                setState(PlaybackStateCompat.STATE_PLAYING)
            }
            // A seek lands after seekTo returns: the state then gives the new position.
            setOnSeekCompleteListener { setState(session.controller.playbackState?.state ?: PlaybackStateCompat.STATE_PAUSED) }
            // Plays on through the list: with three episodes and current 2, current + 1 is not
            // below 3, so playback stops.
            setOnCompletionListener {
                if (current + 1 < episodes.size) playAt(current + 1) else setState(PlaybackStateCompat.STATE_STOPPED)
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            setOnErrorListener { _, what, extra ->
                Logger.warn("Podcast player error %d/%d", what, extra)
                setError()
                true
            }
        }
        // Any exception from setting the source or starting preparation ends in the error state
        // instead of escaping.
        try {
            player?.setDataSource(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
            player?.prepareAsync()
        } catch (e: Exception) {
            Logger.error(e)
            setError()
        }
    }

    /**
     * The only place prepared is reset, so every path that drops the player also blocks the calls
     * that check it.
     */
    private fun releasePlayer() {
        player?.release()
        player = null
        prepared = false
    }

    /**
     * 0 when there is no player or it is not yet prepared.
     */
    private fun position(): Long = player?.takeIf { prepared }?.currentPosition?.toLong() ?: 0L

    /**
     * Publishes STATE_ERROR directly rather than through setState, so no skip actions are offered,
     * the position is 0 and the notification is removed.
     */
    private fun setError() {
        releasePlayer()
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(PlaybackStateCompat.STATE_ERROR, 0L, 0f)
                .setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR, getString(R.string.podcast_playback_error))
                .build()
        )
        stopForegroundCompat(true)
    }

    /**
     * With four episodes and current 1, 2 < 4 adds skip-to-next and 1 > 0 adds skip-to-previous;
     * at current 0 only skip-to-next is added.
     */
    private fun setState(state: Int) {
        var actions = ACTIONS
        if (current + 1 < episodes.size) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        if (current > 0) actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        // Speed 1 only while playing lets controllers advance the position on their own; every
        // other state freezes it.
        val speed = if (state == PlaybackStateCompat.STATE_PLAYING) 1f else 0f
        session.setPlaybackState(
            PlaybackStateCompat.Builder().setActions(actions).setState(state, position(), speed).build()
        )
        // Playing and buffering keep the service in the foreground with a pause action. Paused
        // leaves the foreground but keeps a play notification on screen. Every other state removes
        // the notification.
        when (state) {
            PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING ->
                startForeground(NOTIFICATION_ID, notification(true))
            PlaybackStateCompat.STATE_PAUSED -> {
                stopForegroundCompat(false)
                NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification(false))
            }
            else -> stopForegroundCompat(true)
        }
    }

    /**
     * DETACH keeps the notification after the service leaves the foreground; before API 24 only
     * the boolean form exists.
     */
    private fun stopForegroundCompat(removeNotification: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(if (removeNotification) STOP_FOREGROUND_REMOVE else STOP_FOREGROUND_DETACH)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(removeNotification)
        }
    }

    private fun notification(playing: Boolean): Notification {
        // Channels exist only from API 26; creating one with an id that already exists only
        // updates its name, so this can run for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.podcast_notification_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // Title and text come from the metadata set in playAt; both are null before the first
        // episode.
        val description = session.controller.metadata?.description
        // The single action toggles, pause while playing and play otherwise; it is index 0, the
        // one shown in the compact view.
        val action = if (playing) {
            NotificationCompat.Action(R.drawable.ic_pod_pause, getString(R.string.podcast_pause),
                MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PAUSE))
        } else {
            NotificationCompat.Action(R.drawable.ic_pod_play, getString(R.string.podcast_play),
                MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PLAY))
        }
        // Swiping the notification away sends a stop media button, which ends in onStop.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(config.notificationIcon)
            .setContentTitle(description?.title)
            .setContentText(description?.subtitle)
            .setContentIntent(activityIntent(config.playerActivity, 1))
            .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(action)
            .setStyle(MediaStyle().setMediaSession(session.sessionToken).setShowActionsInCompactView(0))
            .build()
    }

    /**
     * Different request codes keep the two intents separate even if both name the same activity.
     */
    private fun activityIntent(activity: Class<*>, requestCode: Int): PendingIntent =
        PendingIntent.getActivity(
            this, requestCode, Intent(this, activity),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

    private inner class SessionCallback : MediaSessionCompat.Callback() {
        // CONNECTING is shown while the list reloads; an id that is not in the reloaded list ends
        // in the error state.
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            setState(PlaybackStateCompat.STATE_CONNECTING)
            loadEpisodes { list ->
                val index = list.indexOfFirst { it.description.mediaId == mediaId }
                if (index >= 0) playAt(index) else setError()
            }
        }

        // A prepared player resumes where it was. Otherwise, with a valid current index (after an
        // error or a stop released the player), the episode is loaded again from the start. With
        // no episode yet (current -1), nothing happens.
        override fun onPlay() {
            val player = player
            if (player != null && prepared) {
                player.start()
                setState(PlaybackStateCompat.STATE_PLAYING)
            } else if (current in episodes.indices) {
                playAt(current)
            }
        }

        // Pausing before preparation only publishes PAUSED; the prepared listener checks that
        // state and does not start the player.
        override fun onPause() {
            player?.takeIf { prepared }?.pause()
            setState(PlaybackStateCompat.STATE_PAUSED)
        }

        // Releases the player, clears the notification and deactivates the session; stopSelf ends
        // the service once no client is bound.
        override fun onStop() {
            releasePlayer()
            setState(PlaybackStateCompat.STATE_STOPPED)
            session.isActive = false
            stopSelf()
        }

        // Ignored until the player is prepared; the current state is published again so that
        // controllers get the new position.
        override fun onSeekTo(pos: Long) {
            val player = player?.takeIf { prepared } ?: return
            player.seekTo(pos.toInt())
            setState(session.controller.playbackState?.state ?: PlaybackStateCompat.STATE_PAUSED)
        }

        // 30 seconds past the current position.
        override fun onFastForward() = onSeekTo(position() + FORWARD_MS)

        // 15 seconds back but never below 0: at 10 seconds it goes to 0.
        override fun onRewind() = onSeekTo((position() - REWIND_MS).coerceAtLeast(0L))

        // Does nothing on the last episode, and setState only offers this action when there is a
        // next one.
        override fun onSkipToNext() {
            if (current + 1 < episodes.size) playAt(current + 1)
        }

        override fun onSkipToPrevious() {
            if (current > 0) playAt(current - 1)
        }
    }

    companion object {
        private const val TAG = "PodcastsService"
        private const val ROOT_ID = "podcasts"
        private const val CHANNEL_ID = "podcasts"
        /**
         * Shared by startForeground and notify, so both update the same notification.
         */
        private const val NOTIFICATION_ID = 4201
        private const val FORWARD_MS = 30_000L
        private const val REWIND_MS = 15_000L
        /**
         * The actions offered in every state; setState adds the skip actions as the position in
         * the list allows.
         */
        private const val ACTIONS = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP or
            PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_FAST_FORWARD or
            PlaybackStateCompat.ACTION_REWIND or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
    }
}
