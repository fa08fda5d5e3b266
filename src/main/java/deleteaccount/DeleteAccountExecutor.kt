/*
 * Runs the side effects of the delete-account store. The Init action subscribes to the
 * repository's current user, and turns each result into Msg.Initialized or an ErrorShown label.
 * DeleteAccountClicked first publishes Dismissed, then calls login in a coroutine, and its
 * callback dispatches Success or Error. Dismiss dispatches Cancelled. The Rx subscription is held
 * in a field and disposed together with the executor.
 */
package deleteaccount

import callbacks.SsoDialogCallback
import deleteaccount.DeleteAccountContract.Intent2
import deleteaccount.DeleteAccountContract.Label
import deleteaccount.DeleteAccountContract.State
import executor.BaseExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import io.reactivex.disposables.Disposable
import app.auth2.AuthRepository
import sso.ApiError
import sso.SsoResult
import sso.UserInfo

class DeleteAccountExecutor(
    var ssoRepository: AuthRepository,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : BaseExecutor<Intent2, DeleteAccountAction, State, Msg, Label>(mainContext) {
    // Handles actions from the bootstrapper
    override fun executeAction(
        action: DeleteAccountAction,
        getState: () -> State
    ) {
        when(action) {
            is DeleteAccountAction.Init -> subscribe()
        }
    }

    // Handles intents from the view
    override fun executeIntent(intent: Intent2, getState: () -> State) {
        when(intent) {
            is Intent2.Dismiss -> onCancel()
            is Intent2.DeleteAccountClicked -> deleteAccount(intent.userInfo)
        }
    }

    /**
     * Holds the current-user subscription so that dispose can end it.
     */
    private var subscription: Disposable? = null

    private fun subscribe() {
        subscription = ssoRepository.fetchCurrentUser()
            .subscribe(this::handleResult, this::handleError)
    }

    private fun handleResult(ssoResult: SsoResult<UserInfo>) {
        onSsoResult(ssoResult)
    }

    private fun handleError(t: Throwable?) {
        // The throwable is discarded; every stream error becomes the same generic label.
        showGenericError()
    }

    private fun showGenericError() {
        // The label carries no userInfo, only an ApiError built from its builder.
        publish(Label.ErrorShown(ssoError = ApiError.Builder(0).build()))
    }

    private fun onSsoResult(ssoResult: SsoResult<UserInfo>) {
        if (ssoResult.isSuccess) {
            // The code assumes a successful result carries data; if it does not, the !! throws.
            val userInfo = ssoResult.data!!
            dispatch(Msg.Initialized(userInfo))
        } else {
            // This assumes a failed result carries an error; if it does not, the !! throws.
            val e = ssoResult.error!!
            publish(Label.ErrorShown(ssoError = e))
        }
    }

    private fun deleteAccount(userInfo: UserInfo) {
        // Dismissed is published before login starts, so observers react before any result
        // arrives.
        publish(Label.Dismissed)
        scope.launch {
            ssoRepository.login(userInfo, object : SsoDialogCallback {
                override fun onDialogResult(userInfo: UserInfo, ssoResult: SsoResult<Boolean>) {
                    if (ssoResult.isSuccess) {
                        dispatch(Msg.Success(userInfo, ssoResult))
                    } else {
                        // The user and error from the callback go into Msg.Error; the reducer
                        // turns this into State.Error.
                        dispatch(Msg.Error(userInfo, ssoResult.error!!))
                    }
                }
            })
        }
    }

    private fun onCancel() {
       dispatch(Msg.Cancelled)
    }

    override fun dispose() {
        // The Rx subscription is released before super.dispose, which tears down the rest of the
        // executor.
        subscription?.dispose()
        subscription = null
        super.dispose()
    }
}
