package com.jaltevio.gallery

import analytics.LogAnalyticsRepository
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jaltevio.domain.model.Content
import com.jaltevio.essexlive.R
import com.jaltevio.gallery.detail.ZoomableImageView
import com.jaltevio.gallery.list.PhotoGalleryActivity
import com.jaltevio.gallery.list.PhotoGalleryExecutor
import com.jaltevio.gallery.list.PhotoGalleryFragment
import com.jaltevio.gallery.list.PhotoGalleryViewModel
import content.ContentModel
import content.ContentTypeHelper
import content.PhotoGalleryContentTypeHelper
import database.MirrorDatabaseHelper
import di.gallery.GalleryComponent
import di.gallery.GalleryViewModelFactory
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import navigation2.PhotoGalleryNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import placeholder.PlaceholderDrawableProvider
import registry.ComponentRegistry
import repository.ArticleRepository
import shape.CornersType

/** C10: a gallery opened from an article lists its pictures; a tap opens the full-screen pager, where a picture zooms. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PhotoGalleryTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    @Test
    fun galleryListsPicturesAndATapOpensTheZoomablePager() {
        val db = MirrorDatabaseHelper(context)
        val contents = ContentTypeHelper(db)
        val gallery = contents.insert(db.writableDatabase, ContentModel("news", "1004", "t", 0, Content(type = "photo-gallery")))
        listOf("Harbour", "Beach").forEachIndexed { i, title ->
            val picture = Content(type = "image", title = title, url = "http://127.0.0.1:9/$i.jpg", width = 300, height = 200, imageCredit = "PA")
            contents.insert(db.writableDatabase, ContentModel("news", "1004", "t", i, picture), gallery.numericId())
        }
        val galleries = PhotoGalleryContentTypeHelper(contents)
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ArticleRepository::class.java)) { _, method, args ->
            if (method.name != "getPhotoGallery") throw UnsupportedOperationException(method.name)
            Single.fromCallable { galleries.getGalleryType(args[0] as String) }
        } as ArticleRepository
        val placeholders = object : PlaceholderDrawableProvider {
            override fun trackView(viewId: String, view: View) = Unit
            override fun createDefaultPlaceholder(res: Resources, theme: Resources.Theme): Drawable = ColorDrawable(Color.GRAY)
            override fun createPlaceholder(
                context: Context, viewId: String, imageWidth: Int, imageHeight: Int, placeholderColorRes: Int,
                cornersType: CornersType, cornersRadius: Float, useDefaultSizeEstimator: Boolean,
            ): Drawable = GradientDrawable().apply { setColor(Color.DKGRAY); setSize(imageWidth, imageHeight) }
        }
        ComponentRegistry.register(object : GalleryComponent {
            override fun inject(fragment: PhotoGalleryFragment) {
                fragment.navigation = PhotoGalleryNavigator()
                fragment.placeholderProvider = placeholders
                fragment.viewModelFactory = GalleryViewModelFactory {
                    PhotoGalleryViewModel(PhotoGalleryExecutor(repository, LogAnalyticsRepository(), Dispatchers.Main))
                }
            }

            override fun placeholderDrawableProvider() = placeholders
        })

        // The article screen opens the gallery for its gallery content.
        val article = Robolectric.buildActivity(Activity::class.java).setup().get()
        PhotoGalleryNavigator().openPhotoGallery(article, Content(id = gallery.numericId(), type = "photo-gallery", position = 3), "News")
        val activity = Robolectric.buildActivity(PhotoGalleryActivity::class.java, shadowOf(article).nextStartedActivity).setup().get()
        settle()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Beach", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Picture: PA", row.findViewById<TextView>(R.id.tvImageCredits).text.toString())

        row.findViewById<View>(R.id.ivGalleryImage).performClick()
        settle()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.photoGalleryNavHost) as NavHostFragment
        assertEquals(R.id.photoDetailFragment, navHost.navController.currentDestination!!.id)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        val count = activity.findViewById<TextView>(R.id.photoCount)
        assertEquals("Photo 2 of 2", count.text.toString())

        // Zooming in stops the swipe between pictures and hides the count.
        val image = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<ZoomableImageView>(R.id.image)
        image.zoomTo(2f, 0L)
        settle()
        assertFalse(pager.isUserInputEnabled)
        assertEquals(View.GONE, count.visibility)

        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals(R.id.photoGalleryFragment, navHost.navController.currentDestination!!.id)
    }
}
