package di.devoptions

import app.config.MutableFeatureConfig
import bookmarks.BookmarkRepository
import com.squareup.moshi.Moshi
import health.DbHealthRepository
import repository.SyncTimeStore
import repository.ThrowingAction

/** What the developer options pages take from the app graph (AppComponent extends it, includes DevOptionsModule). */
interface DevOptionsComponent {
    fun bookmarkRepository(): BookmarkRepository
    fun syncTimeStore(): SyncTimeStore
    fun dbHealthRepository(): DbHealthRepository
    fun moshi(): Moshi
    fun cleanDbAction(): ThrowingAction
    fun mutableFeatureConfig(): MutableFeatureConfig
}
