package navigation

import android.app.Activity
import com.jaltevio.domain.model.ArticleUi

/** Screens a topic feed opens: its articles (swiped through or one), the news digest and puzzles. */
interface TopicArticleNavigation {
    fun openTopicArticleForResult(activity: Activity, position: Int, topicKey: String, topicName: String)
    fun openWelveRix(activity: Activity)
    fun openArticleDetail(activity: Activity, articleUi: ArticleUi)
    fun openPuzzle(activity: Activity, key: String?, name: String?)
}
