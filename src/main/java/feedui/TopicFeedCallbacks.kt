/*
 * Joins swipe and app refresh listening with callbacks that open an article or topic by id.
 */
package feedui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.RefreshListeners

interface TopicFeedCallbacks :
    SwipeRefreshLayout.OnRefreshListener,
    RefreshListeners.RefreshListener {

    fun openArticle(articleId: String)
    fun openTopic(topicId: String)
}
