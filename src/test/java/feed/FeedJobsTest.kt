/*
 * Drives the feed end to end. Each startApp brings up the content server and resets the app
 * process. It installs Network as the default ProxySelector, plants a Timber tree that collects
 * log messages, and starts the app through AppDriver. Network is a small HTTP server on a free
 * loopback port that select sends requests to. Its handler records each path, then drops, fails,
 * answers from answers or forwards the request, depending on mode and failing. mode and failing
 * are read per request, so a test can change them while the app runs. stop undoes the driver,
 * tree, server and proxy selector after each test.
 */
package feed

import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.jaltevio.essexlive.R
import com.jaltevio.topic.ui.single.SingleTopicActivity
import com.solrodor.news.AppDriver
import com.solrodor.news.AppHost
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowNetworkInfo
import storage.ConfigurationStorage
import timber.log.Timber

/**
 * Feed jobs through MirrorApp, its activities and the content server stand-in. The app reaches the
 * server through [Network], a proxy in the test that can pass requests on, answer 500, or be offline.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class FeedJobsTest {

    private val network = Network()
    /**
     * Appended from whichever thread the app logs on, so the tree and every reader lock on it.
     */
    private val log = mutableListOf<String>()
    private val logTree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { synchronized(log) { log += message } }
    }
    private lateinit var driver: AppDriver
    /**
     * Read at construction, before startApp replaces it, so stop can put the system selector back.
     */
    private val systemProxies = ProxySelector.getDefault()

    /** Starts the app with the network in [mode] ("pass", "error": lists answer 500, "offline"). */
    private fun startApp(mode: String = "pass", online: Boolean = true) {
        AppHost.startContentServer()
        network.mode = mode
        AppHost.freshProcess()
        ProxySelector.setDefault(network)
        Timber.plant(logTree)
        driver = AppDriver()
        // With online false the connectivity shadow reports no active network, so the app sees
        // itself offline as well as having its requests dropped.
        if (!online) shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        driver.start()
        // Only in pass mode can the feed load, so only then is the live teaser awaited; error and
        // offline callers check their own outcome.
        if (mode == "pass") assertTrue(driver.waitFor { "Live: council budget meeting" in driver.texts() })
    }

    @After
    fun stop() {
        driver.end()
        Timber.uproot(logTree)
        network.stop()
        ProxySelector.setDefault(systemProxies)
    }

    @Test
    fun `topics pager has a tab per followed topic of the app config`() {
        startApp()
        // Tabs follow the config's followed topics in order: "News", then "Essex".
        assertEquals(listOf("News", "Essex"), tabTitles())
    }

    @Test
    fun `config sync fetches the app config and stores its API addresses`() {
        startApp()
        assertTrue(network.paths.any { it.startsWith("/config/") })
        // A storage built on the app's context reads what config sync persisted, so this checks
        // the stored values, not the response.
        val storage = ConfigurationStorage(driver.app)
        assertEquals("http://localhost:8080/api/lists", storage.listApiUrl())
        assertEquals("http://localhost:8080/api/articles", storage.articleApiUrl())
    }

    @Test
    fun `topic feed shows the server's teasers and pull to refresh fetches them again`() {
        startApp()
        // Besides the first tab's teasers, the Essex list must be fetched too.
        assertTrue("Today's news digest" in driver.texts() && driver.waitFor { "/api/lists/essex" in network.paths })
        // Counts news-list fetches before the pull, so any later fetch proves the refresh went
        // out.
        val before = network.paths.count { it == "/api/lists/news" }
        pullToRefresh()
        assertTrue(driver.waitFor { network.paths.count { it == "/api/lists/news" } > before })
    }

    @Test
    fun `A3 B1 offline at the first start the app says so, and Try again recovers once the network is back`() {
        startApp("offline", online = false)
        val offline = driver.app.getString(R.string.general_error_offline)
        assertTrue(driver.waitFor { offline in driver.texts() })
        driver.perform("tap:Try again")
        // The first Try again happens with network and connectivity still down, so the offline
        // text and the button must stay.
        assertTrue(driver.waitFor { offline in driver.texts() && driver.find("Try again").isShown })
        network.mode = "pass"
        // A connected Wi-Fi NetworkInfo makes the app see a network again; together with pass
        // mode, the next Try again loads the feed.
        shadowOf(driver.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        driver.perform("tap:Try again")
        assertTrue(driver.waitFor { "Live: council budget meeting" in driver.texts() })
    }

    @Test
    fun `a topic whose articles fail to load shows the error view`() {
        startApp("error")
        driver.perform("tap:Essex")
        // In error mode every "/api/lists/" request answers 500, so the Essex tab shows the
        // unknown-error text rather than the offline one.
        assertTrue(driver.waitFor { driver.app.getString(R.string.general_error_unknown) in driver.texts() })
    }

    @Test
    fun `tag tap on a teaser opens the single topic screen of the tag`() {
        startApp()
        driver.perform("tap:Council")
        assertTrue(driver.top is SingleTopicActivity)
        assertEquals("Council", driver.top.intent.getStringExtra("activity_title"))
        // The tag's own list path, with its id 3007, must be requested by the single topic screen.
        assertTrue(driver.waitFor { "/api/lists/tags/3007" in network.paths })
    }

    @Test
    fun `scrolling the feed tracks its scroll depth when the feed pauses`() {
        startApp()
        val list = driver.find("rvTopicFragment") as RecyclerView
        // Scrolling to the last item makes the depth 100 percent; pausing the top activity is what
        // emits the analytics line awaited below.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        driver.settle()
        driver.stack.last().pause()
        assertTrue(driver.waitFor { synchronized(log) { "analytics scroll_depth news, SCROLL_100_PERCENT" in log } })
    }

    @Test
    fun `single topic follow needs sign in and adds the topic to the pager, unfollow is confirmed`() {
        startApp()
        driver.perform("tap:Council")
        driver.waitFor { driver.findOrNull("Follow topic") != null }
        // Following needs a signed-in user, so Follow topic leads into sign-in; the type steps
        // fill fields by view id, and the follow completes once signed in.
        for (step in listOf("tap:Follow topic", "tap:Sign in", "tap:Sign in with email",
            "type:ev_trinity_mirror_login_email=reader@example.com", "type:ev_trinity_mirror_login_password=secret1",
            "tap:bt_trinity_mirror_login_email_login")) driver.perform(step)
        assertTrue(driver.waitFor { driver.app.getString(R.string.snackbar_topic_added) in driver.texts() })
        // A second tap on the followed topic unfollows it, shown by the removed snackbar.
        driver.perform("tap:Follow topic")
        assertTrue(driver.waitFor { driver.app.getString(R.string.snackbar_topic_removed) in driver.texts() })
        // Follows again so that, back on the main screen, the pager gains a Council tab.
        driver.perform("tap:Follow topic")
        driver.perform("back")
        assertTrue(driver.waitFor { "Council" in tabTitles() })
    }

    private fun tabTitles(): List<String> {
        // Takes the first TabLayout in the top activity's view tree and reads each tab's title by
        // index.
        val tabs = driver.views(driver.top.window.decorView).filterIsInstance<TabLayout>().first()
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    private fun pullToRefresh() {
        val swipe = driver.views(driver.top.window.decorView).filterIsInstance<SwipeRefreshLayout>().first { it.isShown }
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly,
        // the callback a pull gesture ends in, then settles.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        driver.settle()
    }

    /** The app's network: passes requests on to the content server, answers 500 under [failing] ("error") or is down ("offline"). */
    class Network : ProxySelector() {
        /**
         * Volatile because tests write these on the test thread while the server thread reads them
         * on each request.
         */
        @Volatile var mode = "pass"
        @Volatile var failing = "/api/lists/"
        /**
         * Synchronized because the server thread appends while tests count and search it.
         */
        val paths: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
        /** JSON bodies answered in place of the server's, by path. */
        val answers = java.util.concurrent.ConcurrentHashMap<String, String>()
        /**
         * Port 0 lets the system pick a free port; select reads the chosen one back from
         * proxy.address.
         */
        private val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val uri = exchange.requestURI
                // Every path is recorded before mode is checked, so dropped and failed requests
                // still count in paths.
                paths += uri.path
                val answer = answers[uri.path]?.toByteArray()
                if (mode == "offline") {
                    // A connection kept open from before going offline carries nothing either.
                    exchange.close()
                    return@createContext
                } else if (mode == "error" && uri.path.startsWith(failing)) {
                    // A length of -1 sends the 500 with no body.
                    exchange.sendResponseHeaders(500, -1)
                } else if (answer != null) {
                    // A canned answer goes out as 200 with its exact byte length, whatever the
                    // content server would have said.
                    exchange.sendResponseHeaders(200, answer.size.toLong())
                    exchange.responseBody.write(answer)
                } else {
                    // Rebuilds the target from the raw path and query, so encoded characters pass
                    // unchanged; NO_PROXY keeps the forward from going through this selector
                    // again.
                    val target = URL("http://localhost:8080${uri.rawPath}${uri.rawQuery?.let { "?$it" } ?: ""}")
                    val connection = target.openConnection(Proxy.NO_PROXY) as HttpURLConnection
                    // Copies the app's request headers except host, connection, proxy-connection
                    // and accept-encoding, adding each value of a repeated header.
                    exchange.requestHeaders.filterKeys { it.lowercase() !in setOf("host", "connection", "proxy-connection", "accept-encoding") }
                        .forEach { (name, values) -> values.forEach { connection.addRequestProperty(name, it) } }
                    val code = connection.responseCode
                    // From 400 on, HttpURLConnection gives the body on errorStream, which can be
                    // null; that case becomes an empty body.
                    val body = (if (code >= 400) connection.errorStream else connection.inputStream)?.use { it.readBytes() } ?: ByteArray(0)
                    // Only Content-Type and ETag are copied back to the app.
                    listOf("Content-Type", "ETag").forEach { name -> connection.getHeaderField(name)?.let { exchange.responseHeaders.add(name, it) } }
                    // An empty body is answered with length -1 and nothing written; otherwise the
                    // exact size is declared before writing.
                    exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
                    if (body.isNotEmpty()) exchange.responseBody.write(body)
                }
                exchange.close()
            }
            start()
        }

        override fun select(uri: URI): List<Proxy> {
            // Offline mode points connections at port 9 rather than the proxy's port, so new
            // requests never reach the handler.
            val port = if (mode == "offline") 9 else proxy.address.port
            return listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", port)))
        }

        /**
         * Failures to reach the proxy are ignored; offline tests expect them.
         */
        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}

        fun stop() = proxy.stop(0)
    }
}
