package app.remoteconfig

import io.reactivex.Completable
import io.reactivex.Single
import repository.SyncableItem
import storage.ConfigurationStorage

/** The app config as a syncable item: refresh loads it, setSelected(true) syncs it in the background. */
class ConfigSyncableItem(
    private val refresher: RemoteConfigRefresher,
    private val configurationStorage: ConfigurationStorage
) : SyncableItem {

    override fun refresh(): Completable = refresher.loadConfig()

    /** The list API address from the last stored config. */
    override fun getIdentifier(): Single<String> = Single.fromCallable { configurationStorage.listApiUrl() }

    override fun setSelected(selected: Boolean) {
        if (selected) refresher.refresh()
    }
}
