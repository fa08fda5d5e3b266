/*
 * Covers podcast and video jobs. Each test drives the app with AppDriver from a fresh process,
 * while one FeedJobsTest.Network serves as the proxy for the whole class and is set back to pass
 * before each test. waitFor advances the main looper's clock by 100 ms per poll, so debounced work
 * runs. state reads playback through the media controller of the top activity. notification takes
 * the single posted notification. Tests open the podcast topic from Discover and play episodes,
 * then check playback state, notification, mini player, full player and the video screen's error.
 * offline switches off both the proxy and the connectivity shadow.
 */
package podcast

import android.app.Notification
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltevio.article.fragment.leadmedia.LeadMediaVideoView
import com.jaltevio.essexlive.R
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerActivity
import com.jaltevio.video.jwplayer.JwPlayerActivity
import com.solrodor.news.AppDriver
import com.solrodor.news.AppHost
import com.solrodor.news.FrameworkMediaController
import feed.FeedJobsTest
import java.net.ProxySelector
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import timber.log.Timber

/** Jobs E1-E5: the podcast topic, its player, mini player and media service, and the JW Player screen, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = [FrameworkMediaController::class])
class PodcastJobsTest {

    companion object {
        /** The app's network for the whole class, as the app's HTTP clients keep the one they were built with. */
        private val network = FeedJobsTest.Network()
        /**
         * Read at class load, before startServer installs the network, so stopNetwork can restore
         * it.
         */
        private val systemProxies = ProxySelector.getDefault()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            AppHost.startContentServer()
            ProxySelector.setDefault(network)
        }

        @JvmStatic
        @AfterClass
        fun stopNetwork() {
            network.stop()
            ProxySelector.setDefault(systemProxies)
        }

        const val EPISODE_12 = "Essex Talks 12: the budget explained"
        const val EPISODE_11 = "Essex Talks 11: winter on the farm"
        const val LEAD_12 = "Where the council's money comes from, and where next year's cuts will fall."
    }

    private val driver = AppDriver()
    private val log = mutableListOf<String>()
    private val logTree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { synchronized(log) { log += message } }
    }

    @Before
    fun freshStart() {
        AppHost.freshProcess()
        // A test that went offline leaves the shared network in offline mode; resetting it here
        // keeps the next test's start online.
        network.mode = "pass"
        Timber.plant(logTree)
    }

    @After
    fun uprootLog() {
        driver.end()
        Timber.uproot(logTree)
    }

    /** Settles, letting the app's clock run a tenth of a second a time (the list follows the session after a 200 ms debounce). */
    private fun waitFor(done: () -> Boolean) =
        driver.waitFor { done() || false.also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }

    /**
     * A miss prints the top activity and its texts, so a failing assertion leaves the screen's
     * state in the output.
     */
    private fun shows(text: String) = waitFor { text in driver.texts() }.also { if (!it) println("not shown: $text in ${driver.top} ${driver.texts()}") }

    /**
     * Null when the top activity has no media controller or no state yet, so comparisons are
     * simply false.
     */
    private val state get() = MediaControllerCompat.getMediaController(driver.top)?.playbackState?.state

    private fun offline() {
        network.mode = "offline"
        shadowOf(driver.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    /** The app started (then [offline] if asked), Discover, the podcast topic "Essex Talks". */
    private fun openPodcasts(offline: Boolean = false) {
        driver.start()
        // Going offline after the start but before opening the topic makes the topic's own load
        // happen offline.
        if (offline) offline()
        listOf("tap:navigationDiscover", "scroll:discover_recycler", "tap:Essex Talks").forEach(driver::perform)
        if (!offline) assertTrue(shows(EPISODE_12) && shows(EPISODE_11))
    }

    private fun playFromList() {
        driver.perform("tap:Play")
        // The list's button reads "Pause" only after the list has followed the session past its
        // debounce.
        assertTrue(waitFor { state == PlaybackStateCompat.STATE_PLAYING } && shows("Pause"))
    }

    private fun notification(): Notification =
        shadowOf(driver.app.getSystemService(NotificationManager::class.java)).allNotifications.single()

    @Test
    fun `E1 the podcast topic lists its episodes and a pull refreshes them`() {
        openPodcasts()
        // Counts podcast-list fetches before the pull, so a later fetch proves the refresh.
        val fetches = network.paths.count { it == "/api/lists/essex_podcast" }
        val swipe = driver.views(driver.top.window.decorView).filterIsInstance<SwipeRefreshLayout>().first { it.isShown }
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh, as a
        // pull gesture would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(waitFor { network.paths.count { it == "/api/lists/essex_podcast" } > fetches })
        assertTrue(shows(EPISODE_12) && shows(EPISODE_11) && shows(LEAD_12))
    }

    @Test
    fun `E4 play from the list plays in the media service, flags the episode, and the media button pauses it`() {
        openPodcasts()
        playFromList()
        assertEquals(EPISODE_12, notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The notification has one action, which pauses; the list's "Pause" label must then go
        // away.
        notification().actions.single().actionIntent.send()
        assertTrue(waitFor { state == PlaybackStateCompat.STATE_PAUSED && "Pause" !in driver.texts() })
    }

    @Test
    fun `E3 the mini player in the main screen shows the episode, pauses it and opens the full player`() {
        openPodcasts()
        playFromList()
        driver.perform("back")
        // Back on the main screen, the mini player shows the playing episode and its play/pause
        // button.
        assertTrue(driver.top is MainActivity && shows(EPISODE_12) && driver.find("btnMiniPlayerPlayPause").isShown)
        driver.perform("tap:btnMiniPlayerPlayPause")
        assertTrue(waitFor { state == PlaybackStateCompat.STATE_PAUSED })
        driver.perform("tap:tvMiniPlayerTitle")
        assertTrue(driver.top is PodcastPlayerActivity && shows(EPISODE_12))
    }

    @Test
    fun `E2 the full player opens from a card and plays, skips, seeks and pauses, and opens from the notification`() {
        openPodcasts()
        driver.perform("tap:$EPISODE_12")
        // Tapping a card opens the full player and starts playback; the lead may continue past
        // LEAD_12, hence startsWith.
        assertTrue(driver.top is PodcastPlayerActivity && waitFor { state == PlaybackStateCompat.STATE_PLAYING } && driver.texts().any { it.startsWith(LEAD_12) })
        driver.perform("tap:btnPlayerSkipNext")
        assertTrue(waitFor { state == PlaybackStateCompat.STATE_PLAYING } && shows(EPISODE_11))
        driver.perform("tap:btnPlayerSeekForward")
        // Seek forward must take the position to at least 30 seconds.
        assertTrue(waitFor { MediaControllerCompat.getMediaController(driver.top).playbackState.position >= 30_000 })
        driver.perform("tap:btnPlayerPlayPause")
        assertTrue(waitFor { state == PlaybackStateCompat.STATE_PAUSED })
        driver.perform("back")
        // Opening the notification for episode 11 must bring back the full player with that
        // episode.
        driver.perform("notification:$EPISODE_11")
        assertTrue(driver.top is PodcastPlayerActivity && shows(EPISODE_11))
    }

    @Test
    fun `E5 the JW Player screen refuses the licence key and the app handles the player's error`() {
        driver.start()
        driver.perform("open:https://jaltevio.example/sport/speedway-season-opens-under-the-lights-1007")
        assertTrue(waitFor { driver.views(driver.top.window.decorView).any { it is LeadMediaVideoView && it.isShown } })
        // Clicks the first ImageView inside the lead video view, which starts the video player
        // screen.
        driver.views(driver.top.window.decorView).filterIsInstance<LeadMediaVideoView>().first()
            .let { driver.views(it).filterIsInstance<ImageView>().first().performClick() }
        driver.settle()
        assertTrue(driver.top is JwPlayerActivity)
        // The player's missing licence key must end as a logged video error, with the loading view
        // gone.
        assertTrue(waitFor { synchronized(log) { "Video error: No license key set" in log } })
        assertEquals(View.GONE, driver.find("loadingView").visibility)
    }

    @Test
    fun `offline the podcast topic shows the offline state`() {
        openPodcasts(offline = true)
        assertTrue(shows(driver.app.getString(R.string.general_error_offline)))
    }

    @Test
    fun `an episode that cannot be played shows the list's notice`() {
        openPodcasts()
        // Going offline after the list has loaded leaves the episode unplayable, so the list must
        // show its playback error text.
        offline()
        driver.perform("tap:Play")
        assertTrue(shows(driver.app.getString(R.string.podcast_playback_error)))
    }
}
