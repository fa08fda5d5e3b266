/*
 * Three pages of the forgot-password flow, all hosted by ForgotPasswordActivity and sharing its
 * navigator, which is kept across configuration changes. The form page fills in the email passed
 * to the activity. It then hands that email and a callback to the auth repository while a loading
 * dialog shows. On success the form page goes to the sent page through the navigator; on failure
 * it opens the error page with the error's text as the "message" argument. The error page binds
 * the navigator to its own NavController so that retry can return to the form, and the sent and
 * error pages close the flow by finishing the activity.
 */
package com.jaltevio.auth.forgotpassword.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import callbacks.ForgotPasswordCallback
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.essexlive.R
import di.auth.AuthComponent
import navigation.NavigationHelper
import registry.ComponentRegistry
import sso.SsoResult
import ui.progress.LoadingDialog

/** Step one: the email to send the reset link to. */
class ForgotPasswordFragment : Fragment(R.layout.fragment_forgot_password) {

    /**
     * The cast is unchecked, so these pages work only inside ForgotPasswordActivity; any other
     * host throws ClassCastException here.
     */
    private val host get() = requireActivity() as ForgotPasswordActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The navigator outlives this view, so it is given the current NavController on every view
        // creation; navigateToSecondStep later relies on it.
        host.navigator.setNavController(findNavController())
        val email = view.findViewById<TextInputLayout>(R.id.forgot_password_email)
        // The email is filled only on first creation; after a recreation the restored field keeps
        // what the user typed instead of being reset to the extra.
        if (savedInstanceState == null) email.editText?.setText(host.prefill)
        // The text is read when the button is tapped, so edits made after the prefill are what
        // gets sent.
        view.findViewById<Button>(R.id.forgot_password_send).setOnClickListener { send(email.editText?.text.toString()) }
    }

    private fun send(email: String) {
        // The dialog is shown on the activity and dismissed at the start of the callback, whatever
        // the result.
        LoadingDialog.showDialog(host, R.string.forgot_password_sending)
        ComponentRegistry.get(AuthComponent::class.java).authRepository().registerListener(email, object : ForgotPasswordCallback {
            override fun onResult(result: SsoResult<Boolean>) {
                LoadingDialog.dismissDialog()
                // If the result arrives after this page's view is gone, nothing is navigated or
                // shown.
                if (view == null) return
                if (result.isSuccess) {
                    host.navigator.navigateToSecondStep()
                } else {
                    // The generic error string stands in when the error has no message;
                    // ForgotPasswordErrorFragment reads it back as "message".
                    val message = result.error.message ?: getString(R.string.trinity_mirror_error_generic_error)
                    NavigationHelper.navigate(findNavController(), R.id.action_forgot_password_error, bundleOf("message" to message))
                }
            }
        })
    }
}

/** Step two: the reset link was sent. */
class ForgotPasswordSuccessFragment : Fragment(R.layout.fragment_email_verification_message) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvEmailVerificationTitle).setText(R.string.forgot_password_sent_title)
        view.findViewById<TextView>(R.id.tvEmailVerificationText).setText(R.string.forgot_password_sent_text)
        // The success page uses only the primary button; finishing the activity ends the whole
        // flow.
        view.findViewById<Button>(R.id.btnEmailVerificationPrimary).run {
            setText(R.string.email_verification_done)
            setOnClickListener { requireActivity().finish() }
        }
    }
}

/** The reset link could not be sent: try again from the form, or close. */
class ForgotPasswordErrorFragment : Fragment(R.layout.fragment_email_verification_message) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navigator = (requireActivity() as ForgotPasswordActivity).navigator
        // The error page is its own destination, so it rebinds the shared navigator; otherwise
        // retry would use the controller the form page set.
        navigator.setNavController(findNavController())
        view.findViewById<TextView>(R.id.tvEmailVerificationTitle).setText(R.string.forgot_password_error_title)
        // requireArguments throws if this page is opened without arguments; the form page passes
        // "message".
        view.findViewById<TextView>(R.id.tvEmailVerificationText).text = requireArguments().getString("message")
        view.findViewById<Button>(R.id.btnEmailVerificationPrimary).run {
            setText(R.string.email_verification_retry)
            setOnClickListener { navigator.navigateToFirstStep() }
        }
        view.findViewById<Button>(R.id.btnEmailVerificationSecondary).run {
            // The secondary button is shown here; the success page leaves it as the layout defines
            // it.
            isVisible = true
            setText(R.string.email_verification_close)
            setOnClickListener { requireActivity().finish() }
        }
    }
}
