package tracking

import android.support.v4.media.MediaBrowserCompat
import io.reactivex.Observable

/**
 * Used when podcasts are off: the lifecycle calls do nothing and no player event comes.
 */
class NoOpMediaBrowserController : AnalyticsTracker {
    override fun create() = Unit
    override fun start() = Unit
    override fun stop() = Unit
    override fun destroy() = Unit
    override fun getPlayerEvents(): Observable<Any> = Observable.never()
    override fun getMediaBrowser(): MediaBrowserCompat =
        throw UnsupportedOperationException("Podcasts are disabled")
}
