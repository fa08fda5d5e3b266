/*
 * Pairs a setter and getter for a Long sync interval and for the last sync time.
 */
package repository

/**
 * Stores synchronization times.
 */
interface SyncTimeStore {

    fun setSyncInterval(interval: Long)

    fun getSyncInterval(): Long

    fun setLastSyncTime(syncTime: Long)

    fun getLastSyncTime(): Long
}
