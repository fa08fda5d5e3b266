package com.jaltevio.auth.verification.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.jaltevio.essexlive.R

/** Error page with one button, which closes the screen. */
class EmailVerificationErrorWithSingleButtonFragment : Fragment(R.layout.fragment_email_verification_message) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = EmailVerificationErrorWithSingleButtonFragmentArgs.fromBundle(requireArguments())
        showMessage(view, args.title, args.text, args.buttonText) { requireActivity().finish() }
    }
}

/** Error page with two buttons: the left one closes the screen, the right one tries the link again. */
class EmailVerificationErrorWithTwoButtonsFragment : Fragment(R.layout.fragment_email_verification_message) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = EmailVerificationErrorWithTwoButtonsFragmentArgs.fromBundle(requireArguments())
        showMessage(view, args.title, args.text, args.rightButtonText) {
            requireActivity().run {
                startActivity(intent)
                finish()
            }
        }
        view.findViewById<Button>(R.id.btnEmailVerificationSecondary).run {
            isVisible = true
            text = args.leftButtonText
            setOnClickListener { requireActivity().finish() }
        }
    }
}

/** Last page of the verification and password reset screens; its texts (string ids) come from the nav graph. */
class EmailVerificationSuccessFragment : Fragment(R.layout.fragment_email_verification_message) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        showMessage(view, getString(args.getInt("title")), getString(args.getInt("text")), getString(R.string.email_verification_done)) {
            requireActivity().finish()
        }
    }
}

private fun showMessage(view: View, title: String, text: String, buttonText: String, onClick: () -> Unit) {
    view.findViewById<TextView>(R.id.tvEmailVerificationTitle).text = title
    view.findViewById<TextView>(R.id.tvEmailVerificationText).text = text
    view.findViewById<Button>(R.id.btnEmailVerificationPrimary).run {
        this.text = buttonText
        setOnClickListener { onClick() }
    }
}
