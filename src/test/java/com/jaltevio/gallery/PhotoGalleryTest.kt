/*
 * Checks, on a 360×640 dp screen, the photo gallery reached from the carnival article: its list,
 * the full-screen pager opened from a row, zoom locking that pager, and the gallery opened from
 * the article's lead image. The content server starts once for the class, each test begins with
 * per-process statics cleared and ends with the driver destroying its activities, and
 * tapInCarnival walks topic, teaser and target before either test asserts.
 */
package com.jaltevio.gallery

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jaltevio.essexlive.R
import com.jaltevio.gallery.detail.ZoomableImageView
import com.jaltevio.gallery.list.PhotoGalleryActivity
import com.solrodor.news.AppDriver
import com.solrodor.news.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** C10 and the lead media: galleries opened from the carnival article, run from the app's start. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp")
class PhotoGalleryTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppHost.startContentServer()

        const val CARNIVAL = "In pictures: Colchester's winter carnival"
    }

    private val driver = AppDriver()

    @Before
    fun freshStart() = AppHost.freshProcess()

    @After
    fun endProcess() = driver.end()

    /** The app started and the carnival article opened from its teaser in the Essex topic, then [target] tapped. */
    private fun tapInCarnival(target: String): PhotoGalleryActivity {
        driver.start()
        driver.perform("tap:Essex")
        for (step in listOf(CARNIVAL, target)) {
            // Content comes from the server on background threads, so each text is awaited (at
            // least 40 settle rounds, up to 30 s) before it is tapped; a target matches a view id
            // name first, else exact visible text.
            assertTrue(driver.waitFor { driver.findOrNull(step) != null })
            driver.perform("tap:$step")
        }
        // The list fills after the activity shows, so both must hold; the cast below relies on
        // this wait having passed.
        assertTrue(driver.waitFor { driver.top is PhotoGalleryActivity && list().adapter!!.itemCount > 0 })
        return driver.top as PhotoGalleryActivity
    }

    /**
     * Looked up on whichever activity is on top at each call, not cached.
     */
    private fun list() = driver.top.findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun `C10 an article's gallery lists its pictures, a tap opens the full-screen pager, where a picture zooms`() {
        val activity = tapInCarnival("Carnival")
        assertEquals(2, list().adapter!!.itemCount)
        val row = list().findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Fireworks over the castle", row.findViewById<TextView>(R.id.tvTitle).text.toString())

        // A direct click skips perform, which settles by itself, so the looper is run explicitly
        // before the navigation state is read.
        row.findViewById<View>(R.id.ivGalleryImage).performClick()
        driver.settle()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.photoGalleryNavHost) as NavHostFragment
        assertEquals(R.id.photoDetailFragment, navHost.navController.currentDestination!!.id)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        // The pager opens on the tapped picture, index 1, and the counter shows it one-based: 2 of
        // 2.
        assertEquals(1, pager.currentItem)
        val count = activity.findViewById<TextView>(R.id.photoCount)
        assertEquals("Photo 2 of 2", count.text.toString())

        // Zooming in stops the swipe between pictures and hides the count.
        val image = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<ZoomableImageView>(R.id.image)
        image.zoomTo(2f, 0L)
        driver.settle()
        assertFalse(pager.isUserInputEnabled)
        assertEquals(View.GONE, count.visibility)

        // Back first closes any showing dialog; here it pops the detail destination, leaving the
        // activity on its list.
        driver.perform("back")
        assertEquals(R.id.photoGalleryFragment, navHost.navController.currentDestination!!.id)
    }

    @Test
    fun `a tap on a gallery lead opens its gallery`() {
        // Resolved as a resource id name, since the driver tries an id of that name before
        // matching text.
        tapInCarnival("article_lead_media_image_view")
        assertEquals(3, list().adapter!!.itemCount)
    }
}
