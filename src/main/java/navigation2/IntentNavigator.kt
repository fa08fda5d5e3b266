/*
 * Starts app screens from a given Activity by building each screen's intent. Most methods go
 * through launch, which starts the intent and then sets a cross-fade. openArticleInApp and
 * openDeepLink instead send an ACTION_VIEW intent explicitly to MainActivity through
 * ContextCompat, with no options bundle and no transition override.
 */
package navigation2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.auth.updatepassword.UpdatePasswordActivity
import com.jaltevio.auth.verification.ui.EmailVerificationActivity
import com.jaltevio.main.ui.external.ExternalLinkActivity
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyActivity
import navigation.IntentNavigation

class IntentNavigator : IntentNavigation {

    /**
     * Shared by every method except openArticleInApp and openDeepLink.
     */
    private fun launch(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
        // overridePendingTransition has to come after startActivity to change the transition that
        // call begins.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun openArticleWrapper(activity: Activity, articleId: String) {
        launch(activity, ArticleWrapperActivity.buildIntent(activity, articleId))
    }

    override fun openArticleInApp(activity: Activity, articleUrl: String) {
        ContextCompat.startActivity(activity, Intent(activity, MainActivity::class.java)
            .apply {
                action = Intent.ACTION_VIEW
                // The URL travels as the articleID extra, not as intent data, so a receiver finds
                // it in the extras rather than in getData.
                putExtra("articleID", articleUrl)
            }, null)
    }

    override fun openDeepLink(activity: Activity, deepLinkUri: Uri) {
        ContextCompat.startActivity(activity, Intent(activity, MainActivity::class.java).apply {
            // Unlike openArticleInApp, the URI is carried as the intent's data, with the same
            // explicit MainActivity target and VIEW action.
            data = deepLinkUri
            action = Intent.ACTION_VIEW
        }, null)
    }

    override fun openExternalUrl(activity: Activity, url: String) {
        launch(activity, ExternalLinkActivity.createIntent(url, activity))
    }

    override fun openHome(activity: Activity) {
        // No flags are set here, unlike MainNavigator.openMain, which clears the task before
        // starting MainActivity.
        launch(activity, Intent(activity, MainActivity::class.java))
    }

    override fun openTermsOfService(activity: Activity) {
        launch(activity, TermsPolicyActivity.newTermsIntent(activity))
    }

    override fun openPrivacyPolicy(activity: Activity) {
        launch(activity, TermsPolicyActivity.newPrivacyIntent(activity))
    }

    override fun openPasswordUpdate(activity: Activity, token: String) {
        launch(activity, UpdatePasswordActivity.newIntent(activity, token))
    }

    override fun openEmailVerification(activity: Activity, token: String) {
        launch(activity, EmailVerificationActivity.newIntent(activity, token))
    }
}
