/*
 * Builds the store through MVIKotlin's StoreFactory. The store starts in Loading, and its
 * SimpleBootstrapper hands Reload to the executor once the store is created. The executor's
 * updates then pass through the reducer, which sets the new state.
 */
package tordedex

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory

/** Builds the digest store: it loads the digest when created and shows what each update says. */
internal class WelveRixStoreFactory(
    private val storeFactory: StoreFactory,
    private val executor: WelveRixExecutor
) {

    /**
     * The anonymous object delegates every Store call to the created store, while also satisfying
     * WelveRixStore. The executor factory returns the same executor instance on every call.
     */
    fun create(): WelveRixStore =
        object : WelveRixStore, Store<WelveRixStore.Intent, WelveRixStore.State, WelveRixStore.Effect> by storeFactory.create(
            name = "WelveRixStore",
            initialState = WelveRixStore.State.Loading,
            bootstrapper = SimpleBootstrapper(WelveRixAction.Reload),
            executorFactory = { executor },
            reducer = WelveRixReducer
        ) {}

    private object WelveRixReducer : Reducer<WelveRixStore.State, WelveRixUpdate> {
        /**
         * The reducer ignores the previous state: after Show, a Loading update gives Loading and
         * drops the items.
         */
        override fun WelveRixStore.State.reduce(msg: WelveRixUpdate): WelveRixStore.State = when (msg) {
            WelveRixUpdate.Loading -> WelveRixStore.State.Loading
            WelveRixUpdate.Empty -> WelveRixStore.State.Empty
            is WelveRixUpdate.Show -> WelveRixStore.State.Show(msg.items)
            is WelveRixUpdate.Error -> WelveRixStore.State.Error(msg.cause)
        }
    }
}
