package feedui

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.RefreshListeners

/**
 * Joins both refresh listeners with id-based navigation into one callback object.
 */
interface TopicFeedCallbacks :
    SwipeRefreshLayout.OnRefreshListener,
    RefreshListeners.RefreshListener {

    fun getRecycledViewPool(): RecyclerView.RecycledViewPool
    fun openArticle(articleId: String)
    fun openTopic(topicId: String)
}
