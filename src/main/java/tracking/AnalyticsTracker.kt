package tracking

import android.support.v4.media.MediaBrowserCompat
import io.reactivex.Observable

/**
 * A screen's link to the podcast media service, driven by the screen's lifecycle.
 */
interface AnalyticsTracker {
    fun create()
    fun start()
    fun stop()
    fun destroy()
    /** Emits the session's controller each time the media browser connects. */
    fun getPlayerEvents(): Observable<Any>
    fun getMediaBrowser(): MediaBrowserCompat
}
