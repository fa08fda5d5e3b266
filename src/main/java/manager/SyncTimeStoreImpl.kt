package manager

import android.content.Context
import repository.SyncTimeStore

/** The database clean-up's times, kept in the app's preferences. */
class SyncTimeStoreImpl(context: Context) : SyncTimeStore {

    private val prefs = context.getSharedPreferences("clean_db_stats", Context.MODE_PRIVATE)

    override fun setSyncInterval(interval: Long) = prefs.edit().putLong("sync_interval", interval).apply()

    override fun getSyncInterval(): Long = prefs.getLong("sync_interval", 0)

    override fun setLastSyncTime(syncTime: Long) = prefs.edit().putLong("last_sync_time", syncTime).apply()

    override fun getLastSyncTime(): Long = prefs.getLong("last_sync_time", 0)
}
