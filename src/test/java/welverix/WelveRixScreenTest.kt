package welverix

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.essexlive.R
import com.jaltevio.welverix.ui.WelveRixActivity
import com.solrodor.news.AppHost
import component.DaggerAppComponent
import navigation2.TopicArticleNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import registry.ComponentRegistry

/**
 * B10 through the app's own graph (AppComponent, content server at the base URL): the digest screen, its footer,
 * opening a story. Plain Application with the graph registered here: MirrorApp's start stops at the Facebook
 * initializer (no client token in the Secrets stand-in), which is outside the digest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WelveRixScreenTest {

    @Before
    fun registerGraph() {
        AppHost.startContentServer()
        val context = RuntimeEnvironment.getApplication()
        WorkManager.initialize(context, Configuration.Builder().build())
        ComponentRegistry.register(DaggerAppComponent.factory().create(context))
    }

    @Test
    fun digestScreenShowsStoriesAndFooterAndOpensAStory() {
        val feed = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        TopicArticleNavigator.openWelveRix(feed)
        val intent = shadowOf(feed).nextStartedActivity
        assertEquals(WelveRixActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(WelveRixActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvWelveRix)
        idleUntil { list.adapter!!.itemCount == 5 && list.childCount > 1 }
        assertTrue(list.getChildAt(0).findViewById<TextView>(R.id.tvSummaryText).text.startsWith("Good morning."))
        list.scrollToPosition(4)
        idleUntil { list.findViewHolderForAdapterPosition(4) != null }
        val footer = list.findViewHolderForAdapterPosition(4)!!.itemView
        assertEquals("0 of 3 stories saved", footer.findViewById<TextView>(R.id.tvReadStatus).text.toString())
        assertEquals(View.VISIBLE, footer.findViewById<View>(R.id.clTeaser3IndexContainer).visibility)
        assertEquals(View.GONE, footer.findViewById<View>(R.id.clTeaser4IndexContainer).visibility)
        list.scrollToPosition(0)
        idleUntil { list.findViewHolderForAdapterPosition(1) != null }

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val story = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleWrapperActivity::class.java.name, story.component!!.className)
        assertEquals("1001", story.getParcelableExtra<ArticleUi>("articleUi")!!.id)
        assertEquals(1, story.getIntExtra("article_news_digest_index", 0))
    }
}
