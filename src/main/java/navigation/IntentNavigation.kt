/*
 * Each method takes the calling Activity and, where needed, the target as an id, URL, Uri or
 * token; openHome and the terms and privacy methods take only the activity.
 */
package navigation

import android.app.Activity
import android.net.Uri

/**
 * Screens reached from links: deep links, push and web pages.
 */
interface IntentNavigation {
    fun openArticleWrapper(activity: Activity, articleId: String)
    fun openArticleInApp(activity: Activity, articleUrl: String)
    fun openDeepLink(activity: Activity, deepLinkUri: Uri)
    fun openExternalUrl(activity: Activity, url: String)
    fun openHome(activity: Activity)
    fun openTermsOfService(activity: Activity)
    fun openPrivacyPolicy(activity: Activity)
    fun openPasswordUpdate(activity: Activity, token: String)
    fun openEmailVerification(activity: Activity, token: String)
}
