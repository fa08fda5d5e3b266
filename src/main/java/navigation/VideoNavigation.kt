/*
 * Each of the two players is given the article, the content block to play, and a topic that may be
 * null.
 */
package navigation

import android.app.Activity
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.Topic

/** The video players an article's videos open in. */
interface VideoNavigation {
    fun openJwPlayer(activity: Activity, articleUi: ArticleUi, topic: Topic?, content: Content)
    fun openYoutube(activity: Activity, articleUi: ArticleUi, topic: Topic?, content: Content)
}
