package navigation

import android.app.Activity
import com.jaltevio.domain.model.ArticleUi

/** Screens a topic feed opens: its articles (swiped through or one), an article's comments, the news digest and puzzles. */
interface TopicArticleNavigation {
    fun openTopicArticleForResult(activity: Activity, position: Int, topicKey: String, topicName: String)
    /** Opens the article [source] (its id) of the topic [origin] at its comments. */
    fun openComments(activity: Activity, position: Int, origin: String, source: String)
    fun openWelveRix(activity: Activity)
    fun openArticleDetail(activity: Activity, articleUi: ArticleUi)
    fun openPuzzle(activity: Activity, key: String?, name: String?)
}
