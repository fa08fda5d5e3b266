package deleteaccount

import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer

/** The delete-account confirmation: renders the store's states and labels, sends the user's commands. */
interface DeleteAccountView : ViewRenderer<DeleteAccountContract.State>, ViewEvents<DeleteAccountCommand> {
    fun render(label: DeleteAccountContract.Label)
}
