/*
 * Checks that a view intent for the site's terms link, sent to the app's package, lands on
 * TermsPolicyActivity, whose one web view loads a terms address without the link's about segment.
 */
package com.jaltevio.myaccount

import android.webkit.WebView
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyActivity
import com.solrodor.news.AppDriver
import com.solrodor.news.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** A7: a terms link opens the terms screen, which shows the page through its injected view. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class TermsPolicyTest {

    @Test
    fun `a terms link opens the terms page`() {
        AppHost.startContentServer()
        val driver = AppDriver()
        driver.start()
        // perform launches the activity that resolves the intent and errors if none does.
        driver.perform("open:https://jaltevio.example/about/terms-conditions")
        assertTrue(driver.top is TermsPolicyActivity)
        // single() fails unless the activity's view tree holds exactly one WebView.
        val page = driver.views(driver.top.window.decorView).filterIsInstance<WebView>().single()
        assertEquals("https://jaltevio.example/terms-conditions", page.url)
    }
}
