package deleteaccount

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import callbacks.SsoDialogCallback

/** The email prompt of the account flows; nothing in the app opens it yet. */
class EmailPromptDialog : DialogFragment() {

    private var callback: SsoDialogCallback? = null

    companion object {
        fun show(fragmentManager: FragmentManager, callback: SsoDialogCallback) =
            EmailPromptDialog().apply { this.callback = callback }.show(fragmentManager, "EmailPromptDialog")
    }
}
