package deleteaccount

import deleteaccount.DeleteAccountContract.Intent2
import deleteaccount.DeleteAccountContract.Label
import deleteaccount.DeleteAccountContract.State
import f1.c_2
import f1.g_2
import i1.e_2
import m1.a_2
import m1.b

/**
 * executorFactory returns this same instance, so every store from getStore shares one executor.
 */
class DeleteAccountComponent(private val storeFactory: g_2, val deleteExecutor: DeleteAccountExecutor) {
    fun getStore(): DeleteAccountContract {
        // Each call builds a new store with its own delegate.
        return DeleteAccountStore()
    }

    inner class DeleteAccountStore : DeleteAccountContract {
        /**
         * The store starts Idle; the bootstrapper's Init then fetches the current user, which
         * leads to Show or to an error label.
         */
        private val delegate = storeFactory.a(
            name = "DeleteAccountStore",
            initialState = State.Idle,
            bootstrapper = Bootstrapper(),
            executorFactory = { deleteExecutor },
            reducer = Reducer
        )

        // Initializes the store
        override fun a() {
            delegate.a()
        }

        // Subscribes to labels
        override fun b(observer: b<in Label>): a_2 {
            return delegate.b(observer)
        }

        // Subscribes to states
        override fun c(observer: b<in State>): a_2 {
            return delegate.c(observer)
        }

        override fun accept(intent: Intent2) {
            delegate.accept(intent)
        }

        override fun dispose() {
            delegate.dispose()
        }
    }

    private class Bootstrapper : e_2<DeleteAccountAction>() {
        // Dispatches the initial action
        override fun invoke() {
            b(DeleteAccountAction.Init)
        }
    }
    private object Reducer : c_2<State, Msg> {
        // Reduces a message to the next state
        override fun State.a(msg: Msg): State = when(msg) {
            is Msg.Initialized ->  State.Show(msg.userInfo)
            is Msg.Cancelled -> State.Hidden
            is Msg.Error -> State.Error(userInfo = msg.userInfo, ssoError = msg.ssoError)
            is Msg.Success -> State.AccountDeleted(userInfo = msg.userInfo, ssoResult =  msg.ssoResult)
        }

    }
}
