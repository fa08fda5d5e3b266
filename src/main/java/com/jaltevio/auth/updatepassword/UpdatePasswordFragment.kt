/*
 * The new-password form of the reset screen. On tap it reads both fields and the activity's token,
 * shows a loading dialog and calls changePassword on the auth repository. It takes that call's
 * first result as a Single on the scheduler provider's threads. Success moves on through the auth
 * navigation component, which is bound to this page's NavController in onViewCreated and unbound
 * in onDestroyView. A failed result or a stream error shows a snackbar instead.
 */
package com.jaltevio.auth.updatepassword

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.essexlive.R
import di.auth.AuthComponent
import feed.ui.ErrorSnackbar
import io.reactivex.disposables.CompositeDisposable
import registry.ComponentRegistry
import ui.progress.LoadingDialog

/** New password and its confirmation for the reset link's token; success moves on to the success page. */
class UpdatePasswordFragment : Fragment(R.layout.fragment_update_password) {

    /**
     * The component is fetched at construction, so AuthComponent must be registered before this
     * fragment is created.
     */
    private val component = ComponentRegistry.get(AuthComponent::class.java)
    private val authNavigation = component.authNavigation()
    /**
     * The disposables are cleared, not disposed, in onDestroyView, so they can take new
     * subscriptions when the view is created again.
     */
    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        authNavigation.setNavController(findNavController())
        val password = view.findViewById<TextInputLayout>(R.id.trinity_mirror_update_password_password)
        val confirm = view.findViewById<TextInputLayout>(R.id.trinity_mirror_update_password_confirm)
        view.findViewById<Button>(R.id.trinity_mirror_update_password_reset_button).setOnClickListener {
            updatePassword(password.editText?.text.toString(), confirm.editText?.text.toString())
        }
    }

    private fun updatePassword(newPassword: String, confirmPassword: String) {
        // The token is read at tap time; an intent without the extra gives an empty token, because
        // the activity returns orEmpty.
        val token = (requireActivity() as UpdatePasswordActivity).token
        LoadingDialog.showDialog(requireActivity(), R.string.update_password_updating)
        // firstOrError keeps only the first result, and a stream that completes without one fails
        // the Single, which lands in the error branch below.
        disposables.add(
            component.authRepository().changePassword(token, newPassword, confirmPassword).firstOrError()
                .compose(component.schedulerProvider().singleTransformer())
                .subscribe({ result ->
                    LoadingDialog.dismissDialog()
                    if (result.isSuccess) authNavigation.navigateToEmailVerificationSuccess()
                    else ErrorSnackbar.showErrorSnackbar(result.error, requireView(), requireActivity())
                }, { error ->
                    LoadingDialog.dismissDialog()
                    // Stream errors go through the error mapper so that the snackbar gets the same
                    // error type as a failed result.
                    ErrorSnackbar.showErrorSnackbar(component.errorMapper().map(error), requireView(), requireActivity())
                })
        )
    }

    override fun onDestroyView() {
        // Clearing before the view goes stops a late result from calling requireView on a
        // destroyed view.
        disposables.clear()
        // The navigation component is unbound so it does not keep the destroyed view's
        // NavController.
        authNavigation.setNavController(null)
        super.onDestroyView()
    }
}
