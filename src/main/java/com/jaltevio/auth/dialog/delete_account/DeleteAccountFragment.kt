/*
 * Shows a dialog that acts as an MVI view for account deletion. Button taps become
 * DeleteAccountCommand values pushed through a BaseMviView. The view model binds to the fragment
 * with the view's lifecycle. render(State) and render(Label) toggle the loading view, main content
 * and error text. A deleted account is reported to a parent MyAccountFragment before the dialog
 * closes.
 */
package com.jaltevio.auth.dialog.delete_account

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.view.BaseMviView
import com.jaltevio.essexlive.R
import com.jaltevio.myaccount.ui.myaccount.MyAccountFragment
import deleteaccount.DeleteAccountCommand
import deleteaccount.DeleteAccountContract.Label
import deleteaccount.DeleteAccountContract.State
import deleteaccount.DeleteAccountExecutor
import deleteaccount.DeleteAccountView
import di.auth.AuthComponent
import kotlinx.coroutines.Dispatchers
import registry.ComponentRegistry

/**
 * Asks to confirm the deletion of the signed-in account, then waits for it: a deletion tells My Account (which signs
 * out), an error shows here.
 */
class DeleteAccountFragment : DialogFragment(R.layout.fragment_delete_account), DeleteAccountView {

    /**
     * The executor is built with the repository from the auth component plus the Main and IO
     * dispatchers. Being a view model, it outlives a configuration change of the fragment.
     */
    private val viewModel by viewModels<DeleteAccountViewModel> {
        viewModelFactory {
            initializer {
                DeleteAccountViewModel(
                    DeleteAccountExecutor(ComponentRegistry.get(AuthComponent::class.java).authRepository(), Dispatchers.Main, Dispatchers.IO)
                )
            }
        }
    }
    /**
     * Serves only as an event source: dispatch sends commands to the observer registered through
     * events().
     */
    private val commands = BaseMviView<State, DeleteAccountCommand>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both cancel controls send the same Reset command.
        listOf(R.id.btnDeleteDialogCancel, R.id.ivDeleteDialogCancelButton).forEach { id ->
            view.findViewById<View>(id).setOnClickListener { commands.dispatch(DeleteAccountCommand.Reset) }
        }
        // Binding to the view lifecycle ties rendering to the view's existence. render still
        // returns early when view is null.
        viewModel.bindView(this, viewLifecycleOwner.essentyLifecycle())
    }

    override fun events(observer: Observer<DeleteAccountCommand>): Disposable = commands.events(observer)

    override fun render(model: State) {
        val view = view ?: return
        // Idle shows only the spinner and Show only the content. Every other state hides both
        // here.
        view.findViewById<View>(R.id.fragment_delete_loading).isVisible = model == State.Idle
        view.findViewById<View>(R.id.fragment_delete_main_content).isVisible = model is State.Show
        when (model) {
            is State.Show -> {
                view.findViewById<TextView>(R.id.tvDeleteDialogText).text = getString(R.string.delete_account_text, model.userInfo.email.orEmpty())
                // The listener is set again on each Show render, so it always captures the latest
                // userInfo.
                view.findViewById<View>(R.id.btnDeleteDialogDelete).setOnClickListener {
                    commands.dispatch(DeleteAccountCommand.DeleteAccount(model.userInfo))
                }
            }
            is State.Error -> showError(model.ssoError.message)
            is State.AccountDeleted -> {
                (parentFragment as? MyAccountFragment)?.onAccountDeleted()
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
                // state has been saved.
                dismissAllowingStateLoss()
            }
            State.Hidden -> dismissAllowingStateLoss()
            State.Idle -> Unit
        }
    }

    /**
     * Labels are one-off events, unlike State, which describes the whole screen.
     */
    override fun render(label: Label) {
        when (label) {
            // The confirmation is closed: the deletion is under way.
            Label.Dismissed -> view?.run {
                findViewById<View>(R.id.fragment_delete_main_content).isVisible = false
                findViewById<View>(R.id.fragment_delete_loading).isVisible = true
            }
            is Label.ErrorShown -> showError(label.ssoError.message)
        }
    }

    /**
     * A null message falls back to the generic error string.
     */
    private fun showError(message: String?) {
        val view = view ?: return
        view.findViewById<View>(R.id.fragment_delete_loading).isVisible = false
        view.findViewById<View>(R.id.fragment_delete_main_content).isVisible = false
        view.findViewById<TextView>(R.id.fragment_delete_error).run {
            isVisible = true
            text = message ?: getString(R.string.trinity_mirror_error_generic_error)
        }
    }

    companion object {
        /**
         * The tag names the dialog in the fragment manager.
         */
        fun show(fragmentManager: FragmentManager) = DeleteAccountFragment().show(fragmentManager, "DeleteAccountFragment")
    }
}
