/*
 * Defines the closed set of events carried by EventBus: two parameterless singletons plus data
 * classes carrying a login dialog result, article load outcomes, deep link clicks and content
 * processing results. Because the class is sealed, every subtype lives here, so a `when` over an
 * AppEvent can be exhaustive.
 */
package app.events

import android.content.Intent
import article.ArticleLoadResult

sealed class AppEvent() {

    object IdleEvent: AppEvent()

    /**
     * data is nullable because an activity result may arrive without an Intent.
     */
    data class LoginDialogActivityResult(
        val requestCode: Int,
        val resultCode: Int,
        val data: Intent?): AppEvent() {

        /**
         * Each toString spells out every constructor property; EventBus.emit logs events through
         * string interpolation, so this text is what shows in the debug log.
         */
        override fun toString(): String {
            return "LoginDialogActivityResult(requestCode=$requestCode, resultCode=$resultCode, data=$data)"
        }
    }

    data class ArticleRequestContentEvent(val articleResult: ArticleLoadResult): AppEvent() {
        override fun toString(): String {
            return "ArticleRequestContentEvent(articleResult=$articleResult)"
        }
    }

    data class ArticleRequestErrorEvent(val articleId: String, val throwable: Throwable): AppEvent() {
        override fun toString(): String {
            return "ArticleRequestErrorEvent(articleId=$articleId, throwable=$throwable)"
        }
    }

    data class ArticleDeepLinkClickedEvent(val deepLinkUrl: String, val articleId: String): AppEvent() {
        override fun toString(): String {
            return "ArticleDeepLinkClickedEvent(deepLinkUrl=$deepLinkUrl, articleId=$articleId)"
        }
    }

    data class ExternalDeepLinkClickedEvent(val deepLinkUrl: String, val externalDomain: Boolean): AppEvent() {
        override fun toString(): String {
            return "ExternalDeepLinkClickedEvent(deepLinkUrl=$deepLinkUrl, externalDomain=$externalDomain)"
        }
    }

    data class ContentJobProcessDoneEvent(val articleId: String, val isParsingError: Boolean): AppEvent() {
        override fun toString(): String {
            return "ContentJobProcessDoneEvent(articleId=$articleId, isParsingError=$isParsingError)"
        }
    }

    /**
     * Objects are single instances, so equality checks against them compare identity.
     */
    object ResetEvent: AppEvent()

}
