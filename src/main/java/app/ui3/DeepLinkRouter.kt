/*
 * Routes incoming intents to app screens. An "articleID" extra takes precedence and opens that
 * article directly; otherwise the intent's data URI goes to handleUri. handleUri accepts only http
 * or https URIs whose host passes the domain check, then picks a route: a shared article link
 * first, then the privacy notice, the terms page or an auth link, and the home screen for anything
 * else. Failed checks throw IllegalArgumentException through require, and handleIntent catches it
 * and logs the extra and the data, so a rejected link opens nothing.
 */
package app.ui3

import analytics.MainScreenAnalyticsRepository
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.R
import app.deeplink.DeepLinkHandler
import network.AppDomainMatcher
import navigation.IntentNavigation
import timber.log.Timber
import share.ShareUrlBuilder

class DeepLinkRouter(
    private val navigation: IntentNavigation,
    private val analyticsRepository: MainScreenAnalyticsRepository,
    private val domainChecker: AppDomainMatcher
) : DeepLinkHandler {

    override fun handleIntent(activity: Activity, intent: Intent) {
        try {
            if (intent.hasExtra("articleID")) {
                val articleId = intent.getStringExtra("articleID")
                // A null or empty id throws here and is logged by the catch below, which also
                // makes the following !! safe.
                require(!TextUtils.isEmpty(articleId)) { "Uri cannot be null" }
                navigation.openArticleWrapper(activity, articleId!!)
            } else {
                // An intent with neither the extra nor data throws the same exception type, so it
                // is logged like any other rejected link.
                intent.data?.let { uri ->
                    handleUri(activity, uri)
                } ?: throw IllegalArgumentException("Uri cannot be null")
            }
        } catch (e: IllegalArgumentException) {
            val articleId = "articleId=${intent.getStringExtra("articleID")}"
            val data = "data=${intent.data}"
            Timber.w(e, "Invalid URI: $articleId, $data")
        }
    }

    fun handleUri(activity: Activity, uri: Uri) {
        // The scheme comparison ignores case, so "HTTPS" passes as well as "https".
        require(isHttpScheme(uri.scheme)) { "Unknown schema" }
        require(domainChecker.isAppDomain(uri.host!!)) { "Unknown host" }

        // check if is a share uri
        val shareUrl = ShareUrlBuilder(uri.toString(), activity.getString(R.string.express_domain))
        // This check runs before the path checks, so an article share link opens the article even
        // if its last segment would match a route below.
        if (shareUrl.isArticleUrl()) {
            val articleId = shareUrl.articleId()
            trackArticleDeepLink(uri.toString())
            navigation.openArticleWrapper(activity, articleId)
        } else {
            // Check if is the privacy notice
            when {
                // Only the last path segment is compared, ignoring case, so
                // "/legal/Privacy-Notice" also opens the privacy policy.
                uri.lastPathSegment?.equals("privacy-notice", ignoreCase = true) == true -> {
                    navigation.openPrivacyPolicy(activity)
                }
                uri.lastPathSegment?.equals("terms-conditions", ignoreCase = true) == true -> {
                    navigation.openTermsOfService(activity)
                }
                // The path must equal "/auth" exactly; "/auth/" fails this check and goes to the
                // home screen.
                isAuthPath(uri) -> {
                    // Missing query parameters become empty strings, and an empty vtype matches
                    // neither type below, so the link is opened as an external URL.
                    val vToken = getVToken(uri)
                    val vType = getVType(uri)
                    when {
                        vType.equals("emailverification", ignoreCase = true) -> {
                            navigation.openEmailVerification(activity, vToken)
                        }
                        vType.equals("reset", ignoreCase = true) -> {
                            navigation.openPasswordUpdate(activity, vToken)
                        }
                        else -> {
                            navigation.openExternalUrl(activity, uri.toString())
                        }
                    }
                }
                else -> {
                    // Article links and this fallback are the only routes reported to analytics.
                    trackMainDeepLink(uri.toString())
                    navigation.openHome(activity)
                }
            }
        }
    }

    private fun trackArticleDeepLink(url: String) {
        Timber.d("Track article opened using deep link: %s", url)
        analyticsRepository.trackDeepLink(url)
    }

    private fun trackMainDeepLink(url: String) {
        Timber.d("Track main screen opened using deep link: %s", url)
        analyticsRepository.trackDeepLink(url)
    }

    private fun getVToken(uri: Uri) = uri.getQueryParameter("vtoken") ?: ""

    private fun getVType(uri: Uri) = uri.getQueryParameter("vtype") ?: ""

    private fun isAuthPath(uri: Uri) = uri.path == "/auth"

    private fun isHttpScheme(scheme: String?) =
        "http".equals(scheme, ignoreCase = true) || "https".equals(scheme, ignoreCase = true)
}
