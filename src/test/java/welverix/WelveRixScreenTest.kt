/*
 * Starts the content server and a fresh app process, then signs in from the feed's digest teaser
 * with the built-in reader account. It checks the digest screen's list: a summary first, three
 * stories, then a footer at position 4. Tapping the first story must open the article screen with
 * that story's ArticleUi and its place in the digest. Every wait goes through the driver's
 * waitFor, since the list fills from the server after the screen opens.
 */
package welverix

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.essexlive.R
import com.jaltevio.welverix.ui.WelveRixActivity
import com.solrodor.news.AppDriver
import com.solrodor.news.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * B10 from the app's start (MirrorApp, the launcher, the content server stand-in): the feed's digest teaser opens,
 * once signed in, the digest screen: its stories and footer, and a story opens its article.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class WelveRixScreenTest {

    private val driver = AppDriver()

    @After
    fun stop() = driver.end()

    @Test
    fun digestScreenShowsStoriesAndFooterAndOpensAStory() {
        AppHost.startContentServer()
        AppHost.freshProcess()
        driver.start()
        assertTrue(driver.waitFor { "Today's news digest" in driver.texts() })
        // The digest is for signed-in readers: the tap asks to sign in, then opens it.
        for (step in listOf("tap:Today's news digest", "tap:Sign in", "tap:Sign in with email", "type:ev_trinity_mirror_login_email=reader@example.com",
            "type:ev_trinity_mirror_login_password=secret1", "tap:bt_trinity_mirror_login_email_login")) driver.perform(step)
        assertTrue(driver.waitFor { driver.top is WelveRixActivity })

        val list = driver.find("rvWelveRix") as RecyclerView
        // Five items are the summary, three stories and the footer. More than one child means the
        // list has been laid out, not just given its data.
        assertTrue(driver.waitFor { list.adapter!!.itemCount == 5 && list.childCount > 1 })
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tvSummaryText).text.startsWith("Good morning."))
        // The footer can be off screen. Scrolling and waiting until position 4 has a view holder
        // lets its views be read.
        list.scrollToPosition(4)
        assertTrue(driver.waitFor { list.findViewHolderForAdapterPosition(4) != null })
        val footer = list.findViewHolderForAdapterPosition(4)!!.itemView
        assertEquals("0 of 3 stories saved", footer.findViewById<TextView>(R.id.tvReadStatus).text.toString())
        // With three stories, the third index marker shows and the fourth is hidden.
        assertEquals(View.VISIBLE, footer.findViewById<View>(R.id.clTeaser3IndexContainer).visibility)
        assertEquals(View.GONE, footer.findViewById<View>(R.id.clTeaser4IndexContainer).visibility)
        // Scrolling back brings position 1 into view again, since its holder may have been
        // recycled while the footer showed.
        list.scrollToPosition(0)
        assertTrue(driver.waitFor { list.findViewHolderForAdapterPosition(1) != null })

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        driver.settle()
        assertTrue(driver.top is ArticleWrapperActivity)
        val story = driver.top.intent
        assertEquals("1001", story.getParcelableExtra<ArticleUi>("articleUi")!!.id)
        // A missing extra would give the default 0, so 1 shows the extra was set to the story's
        // place in the list.
        assertEquals(1, story.getIntExtra("article_news_digest_index", 0))
    }
}
