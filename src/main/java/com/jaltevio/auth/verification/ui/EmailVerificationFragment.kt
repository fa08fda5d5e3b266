/*
 * The first page of email verification, written as an MVIKotlin view over
 * EmailVerificationViewModel. The view model is built once per fragment with an executor that
 * holds the auth repository, the error mapper and a new EmailVerificationNavigator, and it binds
 * this page for the view's lifecycle. When the store subscribes to events, the page sends
 * VerifyEmail with the activity's token. States then drive the page: Initializing binds the
 * navigator to the NavController, Success navigates to the account-created page, and Failure is
 * turned into an intent for one of two error pages.
 */
package com.jaltevio.auth.verification.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.view.BaseMviView
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.jaltevio.auth.verification.ui.EmailVerificationContract.State
import com.jaltevio.essexlive.R
import di.auth.AuthComponent
import kotlinx.coroutines.Dispatchers
import registry.ComponentRegistry
import sso.ApiError

/**
 * First page of the verification screen: verifies the link's token, then moves on to the account
 * created page or to an error page.
 */
internal class EmailVerificationFragment : Fragment(R.layout.fragment_email_verification_initial),
    ViewRenderer<State>, ViewEvents<EmailVerificationIntent> {

    /**
     * The factory runs only when the view model is first created, so one executor and one
     * navigator last across configuration changes.
     */
    private val viewModel by viewModels<EmailVerificationViewModel> {
        viewModelFactory {
            initializer {
                val component = ComponentRegistry.get(AuthComponent::class.java)
                EmailVerificationViewModel(
                    EmailVerificationExecutor(Dispatchers.Main, component.authRepository(), component.errorMapper(), EmailVerificationNavigator())
                )
            }
        }
    }
    /**
     * This carries the close and error intents; events() hands its stream to the store.
     */
    private val intents = BaseMviView<State, EmailVerificationIntent>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnEmailVerificationClose).setOnClickListener { intents.dispatch(EmailVerificationIntent.Close) }
        // Each new view binds again, so after a recreation the store subscribes again and events()
        // runs again.
        viewModel.bindView(this, viewLifecycleOwner.essentyLifecycle())
    }

    /** The store asks for the verification as soon as it listens (the executor runs it once). */
    override fun events(observer: Observer<EmailVerificationIntent>): Disposable =
        intents.events(observer).also {
            // VerifyEmail goes straight to the new observer, not through intents, and is sent
            // again on every new subscription.
            observer.onNext(EmailVerificationIntent.VerifyEmail((requireActivity() as EmailVerificationActivity).token))
        }

    override fun render(model: State) {
        // States can be rendered again after this page has already navigated away; this check
        // keeps Success and Failure from navigating from a page that is no longer current.
        val onThisPage = findNavController().currentDestination?.id == R.id.emailVerificationInitialFragment
        when (model) {
            is State.Initializing -> model.navigation.bind(findNavController())
            // There is no loading UI to update; the layout stays as it is.
            State.Loading -> Unit
            State.Result.Success -> if (onThisPage) findNavController().navigate(VerificationNavDirections.accountCreatedDirections())
            is State.Result.Failure -> if (onThisPage) showError(model.ssoError.error)
        }
    }

    /** A missing connection can be retried; other errors (a used or expired link) only close the screen. */
    private fun showError(error: ApiError) {
        val title = getString(R.string.email_verification_error_title)
        val text = error.message ?: getString(R.string.trinity_mirror_error_generic_error)
        // Only code -2 gets the two-button page with retry; every other code gets the single close
        // button.
        if (error.code == -2) {
            // The error pages are requested as intents to the store rather than navigated from
            // here.
            intents.dispatch(
                EmailVerificationIntent.DisplayErrorFragmentWithTwoButtons(
                    title, text, getString(R.string.email_verification_close), getString(R.string.email_verification_retry)
                )
            )
        } else {
            intents.dispatch(EmailVerificationIntent.DisplayErrorFragmentWithSingleButton(title, text, getString(R.string.email_verification_close)))
        }
    }
}
