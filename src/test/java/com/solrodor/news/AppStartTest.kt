/*
 * Checks what the application object sets up at start (logging tree, Rx error handler, podcast
 * config, URL base and dynamic shortcuts), then builds MainActivity directly with Robolectric, not
 * through AppDriver, and checks its toolbar and bottom tabs.
 */
package com.solrodor.news

import androidx.core.content.pm.ShortcutManagerCompat
import androidx.lifecycle.Lifecycle
import com.jaltevio.essexlive.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.ui.main.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import logging.CrashlyticsTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import podcast2.PodcastsInitializer
import qb.AuthorBioUrlBuilder
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = AppHost.startContentServer()
    }

    @Test
    fun `MirrorApp runs its initializers and MainActivity opens with toolbar and tabs`() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MirrorApp)
        assertTrue(Timber.forest().any { it is CrashlyticsTree })
        assertNotNull(RxJavaPlugins.getErrorHandler())
        assertNotNull(PodcastsInitializer.getConfig())
        // Built URLs point at the local content server that the class starts on port 8080.
        assertTrue(AuthorBioUrlBuilder.buildUrl("app-config", "app-config").startsWith("http://localhost:8080/"))
        // containsAll allows further shortcuts beyond these three ids.
        assertTrue(
            ShortcutManagerCompat.getDynamicShortcuts(app).map { it.id }
                .containsAll(listOf(".my_news", ".discover", ".bookmarks"))
        )

        // Services are bound before the activity is built so its binds reach the service instances
        // created here.
        AppHost.bindServices(app)
        // setup drives the activity through create, start and resume, hence the RESUMED check.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        assertNotNull(activity.supportActionBar)
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bnvMain)
        assertEquals(R.id.navigationMyNews, tabs.selectedItemId)
        assertTrue(tabs.menu.findItem(R.id.navigationBookmarks).isVisible)
    }
}
