package navigation

import android.app.Activity

interface ArticleRedirectNavigation {
    /** Opens the article in place of the calling screen. */
    fun openArticleReplacing(activity: Activity, articleId: String)
}
