package navigation

import android.app.Activity
import com.jaltevio.domain.model.ArticleUi

/** Opens a topic, or an article (or its comments) from a list such as the news digest. */
interface AccountNavigation {
    fun openTopicScreen(activity: Activity, topicKey: String, activityTitle: String)
    fun openCommentsScreen(activity: Activity, articleId: String, index: Int)
    fun openArticleScreen(activity: Activity, articleUi: ArticleUi, index: Int)
}
