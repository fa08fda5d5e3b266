package manager

import androidx.core.database.sqlite.transaction
import app.text2.TextHolder
import authors.AuthorHelper
import database.ArticleHelper
import database.MirrorDatabaseHelper
import helper.TacoHelper
import jobs.ContentJobManager
import lifecycle.AppLifecycleCallbacks
import logging.Logger
import platform.CrashlyticsLogger
import repository.SyncTimeStore
import repository.ThrowingAction

/**
 * Cleans the stored content: the article lists of topics that left the app config (but the locked
 * topic, the one being read), then the articles that no list holds and that are not bookmarked.
 * run() cleans while the app is in the background; accept(true) cleans at once. The time of each
 * attempt, and of each success (kept as the store's "sync interval"), is recorded.
 */
class ContentManagerImpl(
    private val dbHelper: MirrorDatabaseHelper,
    private val articleHelper: ArticleHelper,
    private val topicLocker: TextHolder,
    tacoHelper: TacoHelper,
    authorHelper: AuthorHelper,
    private val crashlyticsLogger: CrashlyticsLogger,
    contentJobManager: ContentJobManager,
    private val lifecycleCallbacks: AppLifecycleCallbacks,
    private val syncTimeStore: SyncTimeStore
) : ThrowingAction {

    override fun run() = accept(false)

    override fun accept(materialColorMap: Boolean) {
        if (!materialColorMap && lifecycleCallbacks.isInForeground) return
        syncTimeStore.setLastSyncTime(System.currentTimeMillis())
        try {
            val before = articleHelper.count()
            dbHelper.writableDatabase.transaction {
                delete(
                    "topic_articles",
                    "topic_key NOT IN (SELECT topic_key FROM topics) AND topic_key != ?",
                    arrayOf(topicLocker.text.orEmpty())
                )
                delete(
                    "articles",
                    "is_bookmarked = 0 AND article_id NOT IN (SELECT article_id FROM topic_articles)",
                    null
                )
            }
            Logger.info("Content cleaned: %s of %s articles removed", before - articleHelper.count(), before)
            syncTimeStore.setSyncInterval(System.currentTimeMillis())
        } catch (e: Exception) {
            crashlyticsLogger.log(e)
            throw e
        }
    }
}
