/*
 * Call create first, because it sets the lateinit mediaBrowser; start connects it and stop
 * disconnects it. On connection, a controller is built from the session token, set on the
 * activity, and emitted to getPlayerEvents subscribers. destroy completes that stream.
 */
package tracking

import android.app.Activity
import android.content.ComponentName
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import com.jaltevio.podcast.service.PodcastsService
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import logging.Logger

/**
 * Connects the activity to PodcastsService while it is started and sets the session's controller
 * on the activity, where MediaControllerCompat.getMediaController finds it.
 */
class ActivityTracker(private val activity: Activity) : AnalyticsTracker {

    /**
     * A BehaviorSubject replays the latest controller to each new subscriber, so subscribing after
     * connection still gets it.
     */
    private val events = BehaviorSubject.create<Any>()
    /**
     * start, stop and getMediaBrowser throw UninitializedPropertyAccessException if create has not
     * run.
     */
    private lateinit var mediaBrowser: MediaBrowserCompat

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            // The session token is only available once the browser is connected, so the controller
            // is built here.
            val controller = MediaControllerCompat(activity, mediaBrowser.sessionToken)
            MediaControllerCompat.setMediaController(activity, controller)
            events.onNext(controller)
        }

        override fun onConnectionFailed() {
            // A failed connection is only logged; no event is emitted.
            Logger.warn("Podcasts service connection failed")
        }
    }

    override fun create() {
        mediaBrowser = MediaBrowserCompat(
            activity,
            ComponentName(activity, PodcastsService::class.java),
            connectionCallback,
            null
        )
    }

    override fun start() {
        mediaBrowser.connect()
    }

    override fun stop() {
        mediaBrowser.disconnect()
    }

    override fun destroy() {
        events.onComplete()
    }

    /**
     * hide() keeps callers from casting the stream back to the subject and pushing into it.
     */
    override fun getPlayerEvents(): Observable<Any> = events.hide()

    override fun getMediaBrowser(): MediaBrowserCompat = mediaBrowser
}
