/*
 * Drives the whole app under Robolectric through AppDriver, which starts it, performs tap, type,
 * open, wait and back steps and reads the texts shown, against a content server started once for
 * the class. Each test begins from a fresh process and ends the driver, so no state carries over
 * between tests. Most tests open an article from its teaser on the start screen and check what the
 * article screen does; others open links or pushes directly, or check background processing of the
 * feed through WorkManager tags.
 */
package article

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkInfo
import androidx.work.WorkManager
import authors.AuthorHelper
import com.jaltevio.article.puzzle.PuzzleArticleActivity
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.essexlive.R
import com.jaltevio.main.ui.external.ExternalLinkActivity
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.topic.ui.single.SingleTopicActivity
import com.mardous.discreteseekbar.DiscreteSeekBar
import com.taboola.android.tblnative.TBLTextView
import com.solrodor.news.AppDriver
import com.solrodor.news.AppHost
import database.MirrorDatabaseHelper
import java.io.File
import teaserview.TeaserArticleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Jobs of opening, reading, swiping, sharing and resizing articles, run from the app's start. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ArticleJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppHost.startContentServer()

        /**
         * The base that article links and the shared link are built on; LIVE is the teaser title
         * most tests open.
         */
        const val SITE = "https://jaltevio.example"
        const val LIVE = "Live: council budget meeting"
    }

    private val driver = AppDriver()

    /** Robolectric keeps statics between tests: each test's app (created lazily) starts afresh. */
    @Before
    fun freshStart() = AppHost.freshProcess()

    @After
    fun endProcess() = driver.end()

    /**
     * Waits until some shown text contains text; on a timeout it prints the top screen and its
     * texts to help read the failure, and returns the wait's outcome.
     */
    private fun shows(text: String) =
        driver.waitFor { driver.texts().any { it.contains(text) } }.also { if (!it) println("not shown: $text in ${driver.top} ${driver.texts()}") }

    /** Scrolls the lists shown until [text] shows (the [count]th time) as a whole text, not within another page's. */
    private fun scrollTo(text: String, count: Int = 1) = driver.waitFor {
        // Exact equality keeps a longer text that merely contains text from counting; while too
        // few are found, each shown list scrolls down by 300 pixels and the false result makes
        // waitFor try again.
        driver.texts().count { it == text } >= count || false.also {
            driver.views(driver.top.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }.forEach { it.scrollBy(0, 300) }
        }
    }

    /** The app started and the article [title] opened from its teaser in the news topic. */
    private fun openFromTeaser(title: String) {
        driver.start()
        assertTrue(shows(title))
        driver.perform("tap:$title")
        // Waits for both the wrapper on top and the title shown, so later steps act on the article
        // screen rather than the start screen.
        assertTrue(driver.waitFor { driver.top is ArticleWrapperActivity && driver.texts().any { it.contains(title) } })
    }

    @Test
    fun `B4 C1 a teaser opens its article with its paragraph, author and tags`() {
        openFromTeaser(LIVE)
        assertTrue(shows("Follow the meeting as it happens.") && shows("Maya Ortlund"))
        assertTrue(scrollTo("Chelmsford"))
    }

    @Test
    fun `B4 a puzzle teaser opens the puzzle screen, a sign-in puzzle asks to sign in first`() {
        driver.start()
        driver.perform("tap:Discover")
        // The Puzzles name appears twice, as a group header and as a topic row, so the scroll
        // waits until both are shown.
        assertTrue(scrollTo("Puzzles", 2))
        // The Puzzles topic row (below its group's header of the same name).
        var row: View? = driver.views(driver.top.window.decorView).last { it.isShown && (it as? TextView)?.text == "Puzzles" }
        // The label itself need not be clickable, so the walk climbs its parents to the first
        // clickable one, the row.
        while (row != null && !row.isClickable) row = row.parent as? View
        row!!.performClick()
        driver.settle()
        assertTrue(shows("Sudoku"))
        driver.perform("tap:Crossword No. 412")
        // A puzzle that needs a signed-in reader keeps the topic screen on top and asks to sign
        // in.
        assertTrue(shows("Sign in to continue") && driver.top is SingleTopicActivity)
        driver.perform("tap:Cancel")
        driver.perform("tap:Sudoku")
        assertTrue(driver.waitFor { driver.top is PuzzleArticleActivity })
    }

    @Test
    fun `C2 a teaser tap opens the topic's pager, which swipes to the topic's next article`() {
        openFromTeaser(LIVE)
        val pager = driver.top.findViewById<ViewPager2>(R.id.vpArticleDetail)
        // The texts of the page shown (the pager lays out the next page too).
        val page = {
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView
                ?.let { view -> driver.views(view).filterIsInstance<TextView>().map { it.text.toString() }.toList() }.orEmpty()
        }
        assertTrue(driver.waitFor { LIVE in page() })
        // The first page is the teaser's article; setting currentItem to 1 moves to the topic's
        // next one.
        pager.currentItem = 1
        assertTrue(driver.waitFor { "A12 to close overnight for bridge repairs" in page() })
    }

    @Test
    fun `C3 C13 an article link is fetched from the server, processed and shown`() {
        driver.start()
        driver.perform("open:$SITE/sport/speedway-season-opens-under-the-lights-1007")
        assertTrue(shows("Speedway season opens under the lights"))
        // The server's log records the API request for the ID in the link, showing the article was
        // fetched rather than read from local data.
        assertTrue(File("target/content-server.log").readText().contains("/api/articles/1007"))
        // The content blocks show only after the background processing stored them.
        assertTrue(shows("A full house saw the opening meeting."))
    }

    @Test
    fun `C4 the embedded link in an article opens its page in the external link viewer`() {
        driver.start()
        driver.perform("open:$SITE/news/flood-warnings-as-heavy-rain-moves-in-1003")
        assertTrue(scrollTo("View content from Flood map"))
        driver.perform("tap:View content from Flood map")
        // Without a custom-tabs browser the code falls back to its own viewer.
        assertTrue(driver.waitFor { driver.top is ExternalLinkActivity && "check-for-flooding.example" in driver.top.intent.toUri(0) })
    }

    @Test
    fun `C5 share sends the article link outside the app`() {
        openFromTeaser(LIVE)
        driver.perform("tap:article_detail_bottom_toolbar_share")
        assertTrue(driver.waitFor { driver.sentOutside.isNotEmpty() })
        // The share may be wrapped in a chooser intent; its EXTRA_INTENT reaches the send intent,
        // and an unwrapped intent is used as it is.
        val sent = driver.sentOutside.last().let { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: it }
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("$SITE/news/live-council-budget-meeting-1002"))
    }

    @Test
    fun `C8 text size changes the article text size`() {
        openFromTeaser(LIVE)
        assertTrue(shows("as it happens"))
        val paragraph = { driver.views(driver.top.window.decorView).filterIsInstance<TextView>().first { "as it happens" in it.text } }
        val before = paragraph().textSize
        driver.perform("tap:article_detail_bottom_toolbar_text_resize")
        (driver.find("text_size_seekbar") as DiscreteSeekBar).progress = 8
        driver.perform("tap:Done")
        assertTrue(paragraph().textSize > before)
        // Dragged away from the chosen size and back to it, the text returns to that size.
        val chosen = paragraph().textSize
        // A pause lets the first change settle before the dialog opens again.
        driver.perform("wait:600")
        driver.perform("tap:article_detail_bottom_toolbar_text_resize")
        (driver.find("text_size_seekbar") as DiscreteSeekBar).progress = 6
        (driver.find("text_size_seekbar") as DiscreteSeekBar).progress = 8
        driver.perform("tap:Done")
        // Moving the bar away and back before Done must restore the chosen size, not one built on
        // the intermediate step.
        assertEquals(chosen, paragraph().textSize)
    }

    @Test
    fun `C14 a tag in an article opens its topic`() {
        openFromTeaser(LIVE)
        assertTrue(scrollTo("Chelmsford"))
        driver.perform("tap:Chelmsford")
        assertTrue(driver.waitFor { driver.top is SingleTopicActivity } && shows("Chelmsford"))
    }

    @Test
    fun `an article missing on the server shows the no-article dialog`() {
        driver.start()
        driver.perform("open:$SITE/news/gone-9999")
        // A link whose ID the server doesn't have ends on the no-article dialog text.
        assertTrue(shows(driver.app.getString(R.string.dialog_error_no_article_available)))
    }

    @Test
    fun `offline an article link shows the offline message`() {
        val network = driver.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info the connectivity manager reports the device offline, set
        // before the app starts.
        shadowOf(network).setActiveNetworkInfo(null)
        driver.start()
        driver.perform("open:$SITE/opinion/the-bypass-we-were-promised-1009")
        assertTrue(shows(driver.app.getString(R.string.offline_text)))
    }

    @Test
    fun `C3 back from an article opened by a push lands on the main screen`() {
        driver.start()
        // The reader has left the app (its screens are gone) when the push is opened.
        driver.stack.removeLast().pause().stop().destroy()
        driver.perform("open:jaltevio://article/1007")
        assertTrue(shows("Speedway season opens under the lights"))
        // Back from an article opened this way must bring up the main screen rather than leave the
        // app.
        driver.perform("back")
        assertTrue(driver.waitFor { driver.top is MainActivity })
    }

    @Test
    fun `C9 both authors' bios open from the authors dialog, where following one stores it as followed`() {
        openFromTeaser(LIVE)
        // The combined byline opens the authors dialog; each name in it opens that author's bio.
        driver.perform("tap:Maya Ortlund, News Desk")
        driver.perform("tap:Maya Ortlund")
        assertTrue(shows("Maya covers courts, councils and crime across the county."))
        driver.perform("back")
        driver.perform("tap:News Desk")
        // An author without a bio of their own shows the app's default bio text.
        assertTrue(shows(driver.app.getString(R.string.authors_default_bio)))
        driver.perform("back")
        driver.perform("tap:author_follow_checkbox")
        // Following needs a signed-in reader, so the sign-in runs after the tap, and the follow is
        // stored once it completes.
        signIn()
        // A new database helper reads the follow flag as stored for the author's ID.
        assertTrue(driver.waitFor { AuthorHelper(MirrorDatabaseHelper(driver.app)).isFollowed("2001") })
    }

    @Test
    fun `C13 the feed's articles are processed in the background`() {
        driver.start()
        val work = WorkManager.getInstance(driver.app)
        // Each of the five feed articles must have exactly one work entry under its ARTICLE_ tag,
        // and it must have succeeded; singleOrNull gives null for none or several, which keeps the
        // check failing until waitFor gives up.
        assertTrue(driver.waitFor {
            (1001..1005).all { id -> work.getWorkInfosByTag("ARTICLE_$id").get().singleOrNull()?.state == WorkInfo.State.SUCCEEDED }
        })
    }

    /**
     * Signs in by email from the given entry button, filling the fields by their IDs; the entry
     * label differs between the bookmark prompt and My Account.
     */
    private fun signIn(entry: String = "Sign in") = listOf("tap:$entry", "tap:Sign in with email", "type:ev_trinity_mirror_login_email=reader@example.com",
        "type:ev_trinity_mirror_login_password=secret1", "tap:bt_trinity_mirror_login_email_login").forEach(driver::perform)

    /** The Bookmarks tab opened: whether its list shows [title]. */
    private fun bookmarksTabLists(title: String): Boolean {
        driver.perform("tap:navigationBookmarks")
        // Counts only when the bookmarks list exists and a shown text in it equals the title
        // exactly.
        return driver.waitFor { driver.findOrNull("bookmarks_recycler")?.let { list -> driver.views(list).any { it.isShown && (it as? TextView)?.text == title } } == true }
    }

    @Test
    fun `B5 a teaser's bookmark asks a signed-out reader to sign in, then bookmarks it into the Bookmarks tab`() {
        driver.start()
        assertTrue(shows(LIVE))
        // The teaser's bookmark button (it has no label) on the card of the title.
        var card: View = driver.find(LIVE)
        // Climbs from the title's text view to the teaser card holding it, so the button is
        // searched for within that card only.
        while (card !is TeaserArticleView) card = card.parent as View
        driver.views(card).first { it is ImageButton }.performClick()
        driver.settle()
        // A signed-out reader gets the sign-in dialog instead of a bookmark.
        assertTrue(shows(driver.app.getString(R.string.sso_dialog_title)))
        signIn()
        assertTrue(shows(driver.app.getString(R.string.teaser_list_bookmarked)))
        assertTrue(bookmarksTabLists(LIVE))
    }

    @Test
    fun `C6 an article bookmarked on its screen is kept for the reader's next sign-in and unbookmarked there`() {
        openFromTeaser(LIVE)
        driver.perform("tap:article_detail_bottom_toolbar_bookmarks")
        signIn()
        assertTrue(shows(driver.app.getString(R.string.teaser_list_bookmarked)))
        driver.perform("back")
        assertTrue(bookmarksTabLists(LIVE))
        // Logs out through My Account and its confirmation, then signs in again from the My
        // Account entry.
        listOf("tap:navigationMyAccount", "tap:btnLogout", "tap:Log out").forEach(driver::perform)
        signIn("Sign in or register")
        assertTrue(bookmarksTabLists(LIVE))
        // The sign-in marked the article bookmarked again, so its button now removes the bookmark.
        driver.perform("tap:$LIVE")
        assertTrue(driver.waitFor { driver.top is ArticleWrapperActivity })
        driver.perform("tap:article_detail_bottom_toolbar_bookmarks")
        assertTrue(shows(driver.app.getString(R.string.teaser_list_unbookmarked)))
        driver.perform("back")
        // Removing the only bookmark leaves the Bookmarks tab showing its empty message.
        assertTrue(shows(driver.app.getString(R.string.bookmarks_empty)))
    }

    @Test
    fun `C12 the article shows without ad rows when its adverts find no fill and its recommendations fail`() {
        openFromTeaser(LIVE)
        assertTrue(shows("Follow the meeting as it happens."))
        // Recommendations are asked for once the banner's request has failed; their failure is logged.
        assertTrue(driver.waitFor { ShadowLog.getLogsForTag("Crashlytics").any { "Taboola recommendations failed" in it.msg } })
        val list = driver.find("rvArticleDetail") as RecyclerView
        // Scrolling to the last adapter position lays out the rows at the end of the article,
        // where the tags and any ad or recommendation rows would be.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        driver.settle()
        assertTrue(shows("Chelmsford"))
        // Neither the ad card view nor a recommendation text view may exist anywhere in the
        // window.
        assertTrue(driver.views(driver.top.window.decorView).none { it.id == R.id.mpu_ad_cardview || it is TBLTextView })
        assertTrue(driver.app.getString(R.string.taboola_feed_title) !in driver.texts())
    }
}
