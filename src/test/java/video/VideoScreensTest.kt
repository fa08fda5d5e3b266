/*
 * Runs the app from a fresh process to one article, taps its lead media and checks that the
 * YouTube screen opens, logs the video and article ids, then logs the player's failure and stays
 * open. Before each test a Timber tree is planted that copies every message into a shared list.
 * logged() polls that list through the driver's waitFor. After each test the driver ends before
 * the tree is uprooted.
 */
package video

import com.jaltevio.video.youtube.YoutubeActivity
import com.solrodor.news.AppDriver
import com.solrodor.news.AppHost
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import timber.log.Timber

/** Job E6 (with C11): an article's YouTube lead video opens the YouTube screen, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class VideoScreensTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppHost.startContentServer()
    }

    private val driver = AppDriver()
    private val log = mutableListOf<String>()
    private val logTree = object : Timber.Tree() {
        // This append and the check in logged() lock the same list, so a message logged on another
        // thread is not read half-added.
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { synchronized(log) { log += message } }
    }

    @Before
    fun freshStart() {
        AppHost.freshProcess()
        Timber.plant(logTree)
    }

    @After
    fun endProcess() {
        driver.end()
        Timber.uproot(logTree)
    }

    /**
     * Waits for an exact message, not a substring. On a timeout it prints the awaited line with
     * everything logged so far, then returns false to the assertion.
     */
    private fun logged(line: String) = driver.waitFor { synchronized(log) { line in log } }.also { if (!it) println("not logged: $line in $log") }

    @Test
    fun `E6 C11 an article's YouTube lead video opens the YouTube screen with its video, which logs the player's failure`() {
        driver.start()
        driver.perform("open:https://jaltevio.example/news/flood-warnings-as-heavy-rain-moves-in-1003")
        // The article loads from the content server after the open, so the tap waits until its
        // lead media view is shown.
        assertTrue(driver.waitFor { driver.findOrNull("article_lead_media_image_view")?.isShown == true })
        driver.perform("tap:article_lead_media_image_view")
        assertTrue(driver.waitFor { driver.top is YoutubeActivity })
        assertTrue(logged("YouTube video dQw4w9WgXcQ of article 1003"))
        // The player cannot start without the YouTube app: the screen logs the failure and stays open.
        assertTrue(logged("YouTube player error: SERVICE_MISSING"))
        assertTrue(driver.top is YoutubeActivity && !driver.top.isFinishing)
    }
}
