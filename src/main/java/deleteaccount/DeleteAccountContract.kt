/*
 * Declares the store's contract: the intents the view sends, the states it renders, and the
 * one-off labels it reacts to.
 */
package deleteaccount

import com.arkivanov.mvikotlin.core.store.Store
import sso.ApiError
import sso.SsoResult
import sso.UserInfo

interface DeleteAccountContract : Store<DeleteAccountContract.Intent2, DeleteAccountContract.State, DeleteAccountContract.Label> {

    sealed class Intent2 {
        object Dismiss : Intent2()
        data class DeleteAccountClicked(val userInfo: UserInfo) : Intent2()
    }

    sealed class State {
        /**
         * The component uses Idle as its initial state, before any user is loaded.
         */
        object Idle : State()
        object Hidden : State()
        data class Show(val userInfo: UserInfo) : State()
        data class AccountDeleted(val userInfo: UserInfo, val ssoResult: SsoResult<Boolean>) : State()
        data class Error(val userInfo: UserInfo, val ssoError: ApiError) : State()
    }

    sealed class Label {
        object Dismissed : Label()

        /**
         * userInfo defaults to null, and the executor publishes this label without it.
         */
        class ErrorShown(val userInfo: UserInfo? = null, val ssoError: ApiError) : Label()
    }

}
