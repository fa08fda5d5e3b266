package repository

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Defines a data source that can be refreshed.
 */
interface SyncableItem {
    /**
     * Refreshes the data source.
     */
    fun refresh(): Completable
    /**
     * Gets the identifier of the data source.
     */
    fun getIdentifier(): Single<String>
    /**
     * Sets the selected status of the data source.
     */
    fun setSelected(selected: Boolean)
}
