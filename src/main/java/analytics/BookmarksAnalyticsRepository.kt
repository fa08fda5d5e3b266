package analytics

import com.arkivanov.mvikotlin.core.store.StoreFactory

/** Bookmark analytics; the app's log analytics implement it. */
interface BookmarksTracker {
    fun trackBookmarkAdded(articleId: String)
    fun trackBookmarkRemoved(articleId: String)
}

/**
 * The store factory of the article screens, which also reports bookmarks added and removed to the
 * app's analytics.
 */
class BookmarksAnalyticsRepository(
    storeFactory: StoreFactory,
    tracker: BookmarksTracker = LogAnalyticsRepository(),
) : StoreFactory by storeFactory, BookmarksTracker by tracker
