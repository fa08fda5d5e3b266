/*
 * A dialog fragment that offers sign-in. The positive button reads the origin from the arguments,
 * starts the SSO login through the auth component and routes the result to the listener set by
 * show(). The origin survives recreation in the arguments bundle, but the listener lives only in a
 * field, so after recreation the result goes nowhere.
 */
package ssodialog

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import callbacks.LoginCallback
import callbacks.SsoNoticeListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltevio.domain.model.auth.SsoEvent.SsoEventOrigin
import com.jaltevio.essexlive.R
import di.auth.AuthComponent
import registry.ComponentRegistry
import sso.SsoResult
import sso.UserInfo

/**
 * Asks a signed-out user to sign in for a feature; the outcome goes to the listener, which is not
 * kept when the dialog is recreated.
 */
class SsoDialog : DialogFragment() {

    private var listener: SsoNoticeListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.sso_dialog_title)
            .setMessage(R.string.sso_dialog_message)
            .setPositiveButton(R.string.trinity_mirror_login_button) { _, _ -> signIn() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    private fun signIn() {
        // The !! relies on show() having stored the origin, so an instance created any other way
        // throws here.
        val origin = requireArguments().getParcelable<SsoEventOrigin>(KEY_ORIGIN)!!
        // Copied into a local so the login callback uses the listener held at tap time.
        val listener = listener
        ComponentRegistry.get(AuthComponent::class.java).authNavigation().startSsoLogin(object : LoginCallback {
            override fun onLoggedIn(userInfoResult: SsoResult<UserInfo>) {
                // A success is passed on with its origin, while a failure passes only its
                // ApiError.
                if (userInfoResult.isSuccess) listener?.onSsoSuccess(userInfoResult, origin)
                else listener?.onSsoError(userInfoResult.error)
            }
        }, origin)
    }

    companion object {
        private const val KEY_ORIGIN = "sso_origin"

        fun show(from: SsoEventOrigin, fragmentManager: FragmentManager, listener: SsoNoticeListener) =
            SsoDialog().apply {
                arguments = bundleOf(KEY_ORIGIN to from)
                this.listener = listener
            }.show(fragmentManager, "SsoDialog")
    }
}
