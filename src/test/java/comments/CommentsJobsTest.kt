/*
 * Checks comment counts on feed teasers and articles by driving the whole app through AppDriver
 * from a fresh process, against the content server started once for the class. cardTexts climbs
 * from a title's view to its MaterialCardView and collects that card's visible texts, so a count
 * is tied to one teaser. commentsShown polls for the fragment tagged "CommentsFragment" on the top
 * activity. The last test routes the app through FeedJobsTest.Network with "/v4/" requests
 * failing, and restores the system proxy selector in its finally block.
 */
package comments

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.solrodor.news.AppDriver
import com.solrodor.news.AppHost
import feed.FeedJobsTest
import java.net.ProxySelector
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Comment jobs from the app's start: comment counts on teasers (B3) and the count opening the comments (B7), the
 * article's comment count row and its panel (C7), counts answered by the content server stand-in's comments block.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class CommentsJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppHost.startContentServer()

        const val A12 = "A12 to close overnight for bridge repairs"
        const val LIVE = "Live: council budget meeting"
    }

    private val driver = AppDriver()

    @Before
    fun freshStart() = AppHost.freshProcess()

    @After
    fun endProcess() = driver.end()

    /** The app started, its news feed shown with the count of the live article's thread (3 comments). */
    private fun startFeed() {
        driver.start()
        // The live article's thread has 3 comments, so "3" on its card means counts have loaded;
        // later steps tap that same "3".
        assertTrue(driver.waitFor { "3" in cardTexts(LIVE) })
    }

    /** The texts shown on the teaser card of [title]. */
    private fun cardTexts(title: String): List<String> {
        var card: View = driver.findOrNull(title) ?: return emptyList()
        // The title's view sits somewhere inside the card, so this walks up through parents until
        // it reaches the card itself.
        while (card !is MaterialCardView) card = card.parent as View
        return driver.views(card).filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }.toList()
    }

    private fun commentsShown() = driver.waitFor {
        (driver.top as AppCompatActivity).supportFragmentManager.findFragmentByTag("CommentsFragment")?.isAdded == true
    }

    @Test
    fun `B3 teasers show their comment counts on their own rows and none for a thread without comments`() {
        startFeed()
        (driver.find("rvTopicFragment") as RecyclerView).scrollBy(0, 600)
        assertTrue(driver.waitFor { A12 in driver.texts() })
        // A thread without comments must leave no all-digit text on its card, that is, no count at
        // all.
        assertFalse(cardTexts(A12).any { text -> text.all(Char::isDigit) })
    }

    @Test
    fun `B7 the comment count of a teaser opens its article at the comments`() {
        startFeed()
        driver.perform("tap:3")
        // The count tap must both add the comments fragment and start the article screen with
        // articleId "1002".
        assertTrue(commentsShown() && driver.top.intent.getStringExtra("articleId") == "1002")
    }

    @Test
    fun `C7 an article that allows comments shows its count row, which opens the comments panel`() {
        startFeed()
        driver.perform("tap:$LIVE")
        assertTrue(driver.waitFor {
            "3 comments" in driver.texts() || false.also {
                // While the count row is still off screen, each poll scrolls every visible list
                // 300 pixels; also yields false, so waitFor keeps polling.
                driver.views(driver.top.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }.forEach { it.scrollBy(0, 300) }
            }
        })
        driver.perform("tap:3 comments")
        assertTrue(commentsShown())
    }

    @Test
    fun `with the comments server down the counts stay hidden and nothing crashes`() {
        // Only paths under "/v4/" get 500s, so the feed lists still load and the live teaser shows
        // while its count request fails.
        val network = FeedJobsTest.Network().apply { mode = "error"; failing = "/v4/" }
        val systemProxies = ProxySelector.getDefault()
        ProxySelector.setDefault(network)
        try {
            driver.start()
            // Waits for both the teaser and at least one "/v4/" request, so the failure has
            // happened before the card is checked.
            assertTrue(driver.waitFor { LIVE in driver.texts() && network.paths.any { it.startsWith("/v4/") } })
            driver.settle()
            assertFalse("3" in cardTexts(LIVE))
        } finally {
            network.stop()
            ProxySelector.setDefault(systemProxies)
        }
    }
}
