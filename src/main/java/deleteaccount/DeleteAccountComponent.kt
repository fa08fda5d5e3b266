/*
 * Wraps an MVIKotlin store for the delete-account flow and forwards every Store member to a
 * delegate built by the injected StoreFactory. Calling init starts the Bootstrapper, which
 * dispatches Init to the executor. The executor's messages pass through Reducer to produce the
 * states observers receive.
 */
package deleteaccount

import deleteaccount.DeleteAccountContract.Intent2
import deleteaccount.DeleteAccountContract.Label
import deleteaccount.DeleteAccountContract.State
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.store.Reducer as ReducerType
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

class DeleteAccountComponent(private val storeFactory: StoreFactory, val deleteExecutor: DeleteAccountExecutor) {
    fun getStore(): DeleteAccountContract {
        // Each call builds a new wrapper, and so a new delegate store, but every delegate gets the
        // same injected executor instance.
        return DeleteAccountStore()
    }

    inner class DeleteAccountStore : DeleteAccountContract {
        /**
         * Created when the wrapper is constructed, and holds Idle until the executor dispatches
         * its first message.
         */
        private val delegate = storeFactory.create(
            name = "DeleteAccountStore",
            initialState = State.Idle,
            bootstrapper = Bootstrapper(),
            executorFactory = { deleteExecutor },
            reducer = Reducer
        )

        // Initializes the store
        override fun init() {
            // The Init action is dispatched when the store is initialized, so no user is fetched
            // until this runs.
            delegate.init()
        }

        // Subscribes to labels
        override fun labels(observer: Observer<Label>): Disposable {
            return delegate.labels(observer)
        }

        // Subscribes to states
        override fun states(observer: Observer<State>): Disposable {
            return delegate.states(observer)
        }

        override fun accept(intent: Intent2) {
            delegate.accept(intent)
        }

        override fun dispose() {
            delegate.dispose()
        }

        override val state: State get() = delegate.state

        override val isDisposed: Boolean get() = delegate.isDisposed
    }

    private class Bootstrapper : CoroutineBootstrapper<DeleteAccountAction>() {
        // Dispatches the initial action
        override fun invoke() {
            dispatch(DeleteAccountAction.Init)
        }
    }
    /**
     * The receiver state is never read, so the next state depends only on the message. For
     * example, Msg.Error(u, e) yields State.Error(u, e) whatever the previous state was, and
     * Cancelled always yields Hidden.
     */
    private object Reducer : ReducerType<State, Msg> {
        // Reduces a message to the next state
        override fun State.reduce(msg: Msg): State = when(msg) {
            is Msg.Initialized ->  State.Show(msg.userInfo)
            is Msg.Cancelled -> State.Hidden
            is Msg.Error -> State.Error(userInfo = msg.userInfo, ssoError = msg.ssoError)
            is Msg.Success -> State.AccountDeleted(userInfo = msg.userInfo, ssoResult =  msg.ssoResult)
        }

    }
}
