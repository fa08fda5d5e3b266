/*
 * Opens article, comment, puzzle and WelveRix screens from an Activity. Only
 * openTopicArticleForResult starts for a result, using request code 10, so its outcome arrives in
 * the caller's onActivityResult. The other methods start screens plainly and set no transition
 * animation.
 */
package navigation2

import android.app.Activity
import android.content.Intent
import com.jaltevio.article.puzzle.PuzzleArticleActivity
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.welverix.ui.WelveRixActivity
import navigation.ArticleNavigator
import navigation.TopicArticleNavigation

object TopicArticleNavigator : TopicArticleNavigation {

    override fun openTopicArticleForResult(activity: Activity, position: Int, topicKey: String, topicName: String) {
        // The wrapper receives topic key, topic name and teaser position as extras instead of an
        // article, unlike openArticleDetail.
        Intent(activity, ArticleWrapperActivity::class.java)
            .putExtra("topic_key", topicKey)
            .putExtra("topic_name", topicName)
            .putExtra("teaser_position", position)
            .apply {
                activity.startActivityForResult(this, 10)
            }
    }

    override fun openComments(activity: Activity, position: Int, origin: String, source: String) =
        ArticleNavigator.openCommentsScreen(activity, source, position)

    override fun openWelveRix(activity: Activity) {
        WelveRixActivity.start(activity)
    }

    override fun openArticleDetail(activity: Activity, articleUi: ArticleUi) {
        activity.apply {
            startActivity(ArticleWrapperActivity.buildIntent(this, articleUi))
        }
    }

    override fun openPuzzle(activity: Activity, key: String?, name: String?) {
        activity.startActivity(PuzzleArticleActivity.newIntent(activity, key, name))
    }
}
