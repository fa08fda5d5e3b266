/*
 * Starts screens from an Activity by building intents. A topic is opened through
 * SingleTopicActivity's own intent factory. The article wrapper is opened either with a full
 * ArticleUi or, in comments mode, with only an article id. Both article intents also carry the
 * caller's index under the same extra key.
 */
package navigation

import android.app.Activity
import android.content.Intent
import com.jaltevio.article.ui.wrapper.ArticleWrapperActivity
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.topic.ui.single.SingleTopicActivity

object ArticleNavigator : AccountNavigation {
    override fun openTopicScreen(
        activity: Activity,
        topicKey: String,
        activityTitle: String
    ) = activity.startActivity(
        SingleTopicActivity.createIntent(
            activity,
            topicKey,
            activityTitle
        )
    )

    /**
     * Opens the article wrapper in comments mode, for the article with [articleId].
     */
    override fun openCommentsScreen(activity: Activity, articleId: String, index: Int) {
        // Extra keys are string literals, so any reader must use identical spellings.
        val activityToStart = Intent(activity, ArticleWrapperActivity::class.java).apply {
            putExtra("articleId", articleId)
            putExtra("redirectToComments", true)
            putExtra("article_news_digest_index", index)
        }
        activity.startActivity(activityToStart)
    }

    override fun openArticleScreen(activity: Activity, articleUi: ArticleUi, index: Int) {
        val activityToStart = Intent(
            activity,
            ArticleWrapperActivity::class.java
        ).apply {
            // putExtra accepts ArticleUi only as a Parcelable or Serializable, so the whole object
            // travels in the intent, not just its id.
            putExtra("articleUi", articleUi)
            putExtra("article_news_digest_index", index)
        }
        activity.startActivity(activityToStart)
    }
}
