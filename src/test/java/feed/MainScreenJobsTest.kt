/*
 * Tests the main screen and its feeds from a fresh process through AppDriver, with
 * FeedJobsTest.Network as the default ProxySelector. They cover retry, new-articles, following,
 * push tags, permission, shortcut, remote flags, adverts and the update check. Many effects are
 * only visible as Robolectric ShadowLog lines under a given tag, or as intents the driver records
 * in sentOutside. list builds a list body out of the server's own lists, which tests put into
 * network.answers to change what a path returns mid-run. stop ends the driver, stops the proxy
 * server and restores the system selector after each test.
 */
package feed

import androidx.core.content.pm.ShortcutManagerCompat
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.util.AppPreferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.install.InstallException
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.essexlive.R
import com.jaltevio.topic.ui.single.SingleTopicActivity
import com.solrodor.news.AppDriver
import com.solrodor.news.AppHost
import java.net.Proxy
import java.net.ProxySelector
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import teaser.TeaserStyle
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Jobs of the main screen and its feeds, from the app's start through MirrorApp and the content server
 * stand-in, reached through [FeedJobsTest.Network] (which can answer 500, or answer a path with a given body).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MainScreenJobsTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own proxy server, stopped in
     * stop.
     */
    private val network = FeedJobsTest.Network()
    private val driver = AppDriver()
    private val systemProxies = ProxySelector.getDefault()

    /**
     * Unlike FeedJobsTest's startApp, this neither plants a log tree nor waits for the feed;
     * callers check what they need.
     */
    private fun startApp(mode: String = "pass") {
        AppHost.startContentServer()
        network.mode = mode
        AppHost.freshProcess()
        ProxySelector.setDefault(network)
        driver.start()
    }

    @After
    fun stop() {
        driver.end()
        network.stop()
        ProxySelector.setDefault(systemProxies)
    }

    /**
     * Returns whether the text appeared before waitFor gave up, so it can be asserted or combined.
     */
    private fun shows(text: String) = driver.waitFor { text in driver.texts() }

    private fun newArticlesShown() = driver.app.getString(R.string.new_articles) in driver.texts()

    /** The server's list of [key]'s articles, with the articles of the [more] topics added. */
    private fun list(key: String, vararg more: String): String {
        // Fetches straight from the content server with NO_PROXY, so these fetches are neither
        // recorded in paths nor answered from answers.
        fun doc(key: String) = JSONObject((URL("http://localhost:8080/api/lists/$key").openConnection(Proxy.NO_PROXY)).getInputStream().reader().readText())
        val included = JSONArray()
        (listOf(key) + more).forEach { val items = doc(it).getJSONArray("included"); for (i in 0 until items.length()) included.put(items.get(i)) }
        // Example: list("sport", "opinion", "puzzles") returns sport's document with its included
        // replaced by the items of sport, opinion and puzzles; key's list is fetched twice.
        return doc(key).put("included", included).toString()
    }

    private fun signIn() {
        for (step in listOf("tap:Sign in", "tap:Sign in with email", "type:ev_trinity_mirror_login_email=reader@example.com",
            "type:ev_trinity_mirror_login_password=secret1", "tap:bt_trinity_mirror_login_email_login")) driver.perform(step)
    }

    @Test
    fun `B1 a failed first load recovers with Try again once the server answers`() {
        startApp("error")
        assertTrue(shows(driver.app.getString(R.string.general_error_unknown)))
        network.mode = "pass"
        val before = network.paths.count { it == "/api/lists/news" }
        driver.perform("tap:Try again")
        // The fixed 2.5 second wait gives the retry time to go out before its fetch is counted.
        driver.perform("wait:2500")
        assertTrue(driver.waitFor { network.paths.count { it == "/api/lists/news" } > before })
        assertTrue(shows(LIVE))
    }

    @Test
    fun `B9 the new-articles button shows only when new articles arrive on a scrolled list`() {
        startApp()
        assertTrue(shows(LIVE))
        driver.perform("wait:500")
        // With a list that has not been scrolled, no new-articles button may show even after the
        // feed has settled.
        assertFalse(newArticlesShown())
        // The Council tag list is answered with the news list plus three topics' items, so it
        // contains the live teaser.
        network.answers["/api/lists/tags/3007"] = list("news", "essex", "sport", "opinion")
        driver.perform("tap:Council")
        assertTrue(driver.top is SingleTopicActivity && shows(LIVE))
        driver.perform("wait:500")
        assertFalse(newArticlesShown())
        val list = driver.find("rvTopicFragment") as RecyclerView
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Scrolled to the end, the list is then refreshed with a different set of articles;
        // calling onRefresh directly must bring up the button.
        network.answers["/api/lists/tags/3007"] = list("sport", "opinion", "puzzles")
        (driver.top as SingleTopicActivity).onRefresh()
        assertTrue(driver.waitFor { newArticlesShown() })
    }

    @Test
    fun `B11 B12 the followed tags and followed authors lists agree with their counts`() {
        startApp()
        driver.perform("tap:Council")
        driver.waitFor { driver.findOrNull("Follow topic") != null }
        driver.perform("tap:Follow topic")
        // Tapping Follow topic without an account leads into the sign-in flow, and the follow
        // completes after it.
        signIn()
        assertTrue(shows(driver.app.getString(R.string.snackbar_topic_added)))
        driver.perform("back")
        driver.perform("tap:$LIVE")
        // Waits for the article screen and its author byline, which is tapped next to open the
        // author.
        assertTrue(driver.waitFor { driver.top is ArticleWrapperActivity } && shows("Maya Ortlund, News Desk"))
        driver.perform("tap:Maya Ortlund, News Desk")
        driver.perform("tap:Follow")
        assertTrue(shows(driver.app.getString(R.string.snackbar_authors_follow)))
        driver.perform("tap:OK")
        driver.perform("back")
        driver.perform("tap:navigationDiscover")
        // Both Discover counts must be exactly one, matching the topic and author followed above.
        assertTrue(shows("Topics (1)") && shows("Authors (1)"))
        driver.perform("tap:Topics (1)")
        // The followed-topics list holds only the tag followed here, not the default "News" topic.
        assertTrue(shows("Council") && "News" !in driver.texts())
        driver.perform("back")
        driver.perform("tap:Authors (1)")
        assertTrue(shows("Maya Ortlund") && "Council" !in driver.texts())
        driver.perform("tap:Maya Ortlund")
        // Opening the followed author must start a single topic screen that fetches that author's
        // list.
        assertTrue(driver.waitFor { driver.top is SingleTopicActivity && "/api/lists/2001" in network.paths })
    }

    @Test
    fun `A9 the push tags hold the followed topics from the first launch`() {
        startApp()
        // The last line under the push tag must hold the config's followed topics, news then
        // essex, already on the first launch.
        assertTrue(driver.waitFor { ShadowLog.getLogsForTag("Airship").lastOrNull()?.msg == "channel tags: [news, essex]" })
    }

    @Test
    fun `A2 the notification permission is asked on the first launch only`() {
        startApp()
        // Counts permission-request intents the driver saw leaving the app.
        val asked = { driver.sentOutside.count { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" } }
        assertEquals(1, asked())
        assertTrue(driver.waitFor { !AppPreferences(driver.app).isFirstLaunch })
        // Tears the top activity down through pause, stop and destroy, then starts again in the
        // same process; that start is no longer a first launch and must not ask again.
        driver.stack.removeLast().pause().stop().destroy()
        driver.start()
        assertTrue(shows(LIVE))
        assertEquals(1, asked())
    }

    @Test
    fun `A5 a launcher shortcut started cold opens its tab`() {
        AppHost.startContentServer()
        AppHost.freshProcess()
        val app = RuntimeEnvironment.getApplication()
        // Takes the ".discover" dynamic shortcut registered with the shortcut manager and launches
        // its intent directly, as a cold start would.
        val discover = ShortcutManagerCompat.getDynamicShortcuts(app).first { it.id == ".discover" }
        AppHost.bindServices(app)
        driver.launch(discover.intent)
        assertEquals(ViewIds.navigationDiscover, (driver.find("bnvMain") as BottomNavigationView).selectedItemId)
        assertTrue(shows("Authors (0)"))
    }

    @Test
    fun `A4 flags come from the remote-config stand-in and change what the features do`() {
        // Set before the start, so the very first flag fetch already sees enable_tap_tag_teasers
        // as false.
        network.answers["/feature-config"] = """{"enable_tap_tag_teasers": false}"""
        startApp()
        assertTrue(driver.waitFor { ShadowLog.getLogsForTag("Crashlytics").any { it.msg == "key enable_tap_tag_teasers = false" } })
        // The feed's teasers read the flag when they are made again.
        driver.perform("tap:navigationDiscover")
        // Leaving the tab and coming back rebuilds the feed's teasers with the new flag.
        driver.perform("tap:navigationMyNews")
        assertTrue(shows(LIVE))
        driver.perform("tap:Council")
        // With the flag false, a tag tap no longer opens the topic screen; the tap lands on the
        // teaser and opens the article instead.
        assertTrue(driver.top is ArticleWrapperActivity)
    }

    @Test
    fun `B2 the feed's advert slot asks the Ad Manager on the next start, and its no-fill leaves the placeholder`() {
        startApp()
        assertTrue(shows(LIVE))
        driver.stack.removeLast().pause().stop().destroy()
        // Clearing the log leaves only the second start's lines, where the advert slot's request
        // and its no-fill appear.
        ShadowLog.clear()
        driver.start()
        assertTrue(driver.waitFor { ShadowLog.getLogs().any { it.throwable?.message?.contains("No fill.") == true } })
        val feed = (driver.find("rvTopicFragment") as RecyclerView).adapter!!
        // The placeholder is found by matching item view types against
        // TeaserStyle.ADVERT_PLACEHOLDER's ordinal.
        assertTrue((0 until feed.itemCount).any { feed.getItemViewType(it) == TeaserStyle.ADVERT_PLACEHOLDER.ordinal })
    }

    @Test
    fun `A6 the update check's Play error is a non-fatal and the main screen carries on`() {
        startApp()
        // The update check's InstallException must be logged as a non-fatal, and the feed must
        // still show afterwards.
        assertTrue(driver.waitFor { ShadowLog.getLogsForTag("Crashlytics").any { it.msg == "non-fatal" && it.throwable is InstallException } })
        assertTrue(shows(LIVE))
    }

    @Test
    fun `B13 a Discover follow switch takes its topic out of the push tags`() {
        startApp()
        val tags = { ShadowLog.getLogsForTag("Airship").lastOrNull()?.msg }
        assertTrue(driver.waitFor { tags() == "channel tags: [news, essex]" })
        driver.perform("tap:navigationDiscover")
        assertTrue(shows("Sport"))
        // The switch tapped belongs to the news topic, as the tags must drop news and keep essex.
        driver.perform("tap:discover_topic_follow")
        assertTrue(driver.waitFor { tags() == "channel tags: [essex]" })
    }

    private companion object {
        const val LIVE = "Live: council budget meeting"
    }
}
