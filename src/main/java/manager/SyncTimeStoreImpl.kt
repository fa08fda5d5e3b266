/*
 * Stores the cleaner's two timestamps as longs in a private preferences file. Each setter writes
 * through apply, so the call returns before the disk write finishes.
 */
package manager

import android.content.Context
import repository.SyncTimeStore

/** The content cleaner's times, kept in preferences. */
class SyncTimeStoreImpl(context: Context) : SyncTimeStore {

    private val prefs = context.getSharedPreferences("content_clean_stats", Context.MODE_PRIVATE)

    override fun setSyncInterval(interval: Long) = prefs.edit().putLong(KEY_INTERVAL, interval).apply()

    /**
     * Both getters return 0 until the matching setter has run once.
     */
    override fun getSyncInterval(): Long = prefs.getLong(KEY_INTERVAL, 0)

    override fun setLastSyncTime(syncTime: Long) = prefs.edit().putLong(KEY_LAST_SYNC, syncTime).apply()

    override fun getLastSyncTime(): Long = prefs.getLong(KEY_LAST_SYNC, 0)

    private companion object {
        const val KEY_INTERVAL = "interval"
        const val KEY_LAST_SYNC = "last_sync"
    }
}
