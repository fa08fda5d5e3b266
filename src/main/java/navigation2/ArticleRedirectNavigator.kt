/*
 * Replaces the calling screen with the article wrapper for the given article id, cross-fading
 * between the two.
 */
package navigation2

import android.app.Activity
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import navigation.ArticleRedirectNavigation

object ArticleRedirectNavigator : ArticleRedirectNavigation {

    override fun openArticleReplacing(activity: Activity, articleId: String) {
        activity.apply {
            startActivity(ArticleWrapperActivity.newReplacingIntent(this, articleId))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            // Finishing comes after startActivity, so the wrapper is already launched when the
            // caller closes and the fade covers the swap.
            finish()
        }
    }
}
