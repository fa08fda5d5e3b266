/*
 * Trims stored articles by the current top stories count, skipping the trim when that count is not
 * positive.
 */
package sync.config

import android.database.sqlite.SQLiteDatabase
import helper.TacoHelper
import io.reactivex.Completable
import logging.Logger

class TopStoriesArticlesCleaner(
    private val tacoHelper: TacoHelper,
    private val getTopicStoriesCount: () -> Long
) {

    fun trimArticles(db: SQLiteDatabase?): Completable {
        // The count is read at call time, not on subscribe, and only the trim waits for
        // subscription. A count of 0 completes at once, while 50 calls trim(db, 50).
        val topStoriesArticlesCount = getTopicStoriesCount.invoke()
        Logger.tree.info("TopStories articles count: $topStoriesArticlesCount")

        return when {
            topStoriesArticlesCount > 0 -> trimOldArticles(db, topStoriesArticlesCount)
            else -> Completable.complete()
        }
    }

    private fun trimOldArticles(db: SQLiteDatabase?, topStoriesArticlesCount: Long): Completable =
        Completable.fromAction { tacoHelper.trim(db, topStoriesArticlesCount) }
}
