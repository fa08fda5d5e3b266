/*
 * Checks which navigation DeepLinkRouter picks for a view intent, using anonymous implementations
 * that record each navigation call and each tracked deep link as strings, in order. The router
 * gets a real domain matcher over the app's flavor config, so host checks run against the test
 * application. Each test drives handleIntent through open and compares the recorded lists as
 * wholes, so both the order and the absence of calls matter.
 */
package app.ui3

import analytics.MainScreenAnalyticsRepository
import android.app.Activity
import android.content.Intent
import android.net.Uri
import flavor.AppFlavorConfig
import navigation.IntentNavigation
import network.AppDomainMatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeepLinkRouterTest {

    /**
     * One entry per navigation call; for an article link it holds the numeric ID the router took
     * from the end of the link's path.
     */
    private val calls = mutableListOf<String>()
    private val tracked = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(Activity::class.java).get()

    private val navigation = object : IntentNavigation {
        override fun openArticleWrapper(activity: Activity, articleId: String) { calls += "article $articleId" }
        override fun openArticleInApp(activity: Activity, articleUrl: String) { calls += "in-app $articleUrl" }
        override fun openDeepLink(activity: Activity, deepLinkUri: Uri) { calls += "deep $deepLinkUri" }
        override fun openExternalUrl(activity: Activity, url: String) { calls += "external $url" }
        override fun openHome(activity: Activity) { calls += "home" }
        override fun openTermsOfService(activity: Activity) { calls += "terms" }
        override fun openPrivacyPolicy(activity: Activity) { calls += "privacy" }
        override fun openPasswordUpdate(activity: Activity, token: String) { calls += "password $token" }
        override fun openEmailVerification(activity: Activity, token: String) { calls += "verify $token" }
    }

    private val analytics = object : MainScreenAnalyticsRepository {
        override fun track() = Unit
        override fun trackDeepLink(url: String) { tracked += url }
    }

    private val router = DeepLinkRouter(
        navigation, analytics, AppDomainMatcher(AppFlavorConfig(), RuntimeEnvironment.getApplication())
    )

    private fun open(url: String) = router.handleIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    @Test
    fun `app links open the screen their path names`() {
        // Hosts match regardless of case, over http as well as https and with the www and m
        // prefixes; an auth link with an unknown type goes to the external viewer with its full
        // address.
        open("https://www.jaltevio.example/news/local/bridge-reopens-12345")
        open("https://JALTEVIO.example/privacy-notice")
        open("http://jaltevio.example/about/Terms-Conditions")
        open("https://jaltevio.example/auth?vtype=emailverification&vtoken=v1")
        open("https://jaltevio.example/auth?vtype=reset&vtoken=r1")
        open("https://jaltevio.example/auth?vtype=other")
        open("https://m.jaltevio.example/news")
        // An intent with no data but an articleID extra opens that article by its ID.
        router.handleIntent(activity, Intent(Intent.ACTION_VIEW).putExtra("articleID", "777"))
        assertEquals(
            listOf(
                "article 12345", "privacy", "terms", "verify v1", "password r1",
                "external https://jaltevio.example/auth?vtype=other", "home", "article 777"
            ),
            calls
        )
        // Only the article link and the bare news link reach trackDeepLink; the privacy, terms,
        // auth and extra-only openings are not tracked.
        assertEquals(
            listOf("https://www.jaltevio.example/news/local/bridge-reopens-12345", "https://m.jaltevio.example/news"),
            tracked
        )
    }

    @Test
    fun `links to other sites, other schemes, or without data open nothing`() {
        open("https://elsewhere.example/news/1")
        open("ftp://jaltevio.example/news/1")
        router.handleIntent(activity, Intent(Intent.ACTION_VIEW))
        // An empty articleID extra counts as no ID, so nothing opens.
        router.handleIntent(activity, Intent(Intent.ACTION_VIEW).putExtra("articleID", ""))
        assertEquals(emptyList<String>(), calls)
    }
}
