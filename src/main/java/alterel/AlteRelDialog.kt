/*
 * Runs a dialog in which the user enters a nickname. The save button sends the typed text to the
 * view model for validation, and the dialog redraws itself from each state the view model emits.
 * Loading shows a progress message and failure shows the error. Success swaps the register views
 * for the done views, whose button closes the dialog. The state subscription lives from
 * onViewCreated to onDestroyView.
 */
package alterel

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.essexlive.R
import di.auth.AuthComponent
import io.reactivex.disposables.CompositeDisposable
import registry.ComponentRegistry

/** The username (nickname) dialog, driven by AlteRelViewModel: checks the name is free, saves it, reloads the profile. */
class AlteRelDialog : DialogFragment(R.layout.dialog_sso_username) {

    /**
     * The factory takes the view model's dependencies from the AuthComponent in ComponentRegistry,
     * so that component must be registered before the dialog is first used.
     */
    private val viewModel by viewModels<AlteRelViewModel> {
        viewModelFactory {
            initializer {
                ComponentRegistry.get(AuthComponent::class.java).run {
                    AlteRelViewModel(authRepository(), ssoTokenUtil(), errorMapper(), schedulerProvider())
                }
            }
        }
    }
    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val nickname = view.findViewById<TextInputLayout>(R.id.sso_username_dialog_input)
        // If the input has no EditText, the text sent is the string "null", because toString is
        // called on a null value.
        view.findViewById<View>(R.id.sso_username_save_button).setOnClickListener { viewModel.validateNickname(nickname.editText?.text.toString()) }
        view.findViewById<View>(R.id.sso_username_done_button).setOnClickListener { dismiss() }
        disposables.add(viewModel.getState().subscribe { render(view, it) })
    }

    override fun onDestroyView() {
        // clear, not dispose, so the same CompositeDisposable can take the new subscription when
        // the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    private fun render(view: View, state: AlteRelViewModel.ProfileState) {
        val error = view.findViewById<TextView>(R.id.sso_username_dialog_error)
        val progress = view.findViewById<TextView>(R.id.sso_username_dialog_progress)
        progress.isVisible = state is AlteRelViewModel.ProfileState.Loading
        if (state is AlteRelViewModel.ProfileState.Loading) progress.setText(state.loadingMessage)
        error.isVisible = state is AlteRelViewModel.ProfileState.Result.Failure
        if (state is AlteRelViewModel.ProfileState.Result.Failure) {
            // Falls back to the generic error text when the failure carries no error or no
            // message.
            error.text = state.ssoResult.error?.message ?: getString(R.string.trinity_mirror_error_generic_error)
        }
        // Every state other than success, loading and failure included, keeps the register group
        // showing.
        val done = state is AlteRelViewModel.ProfileState.Result.Success
        view.findViewById<View>(R.id.sso_username_dialog_register_group).isVisible = !done
        view.findViewById<View>(R.id.sso_username_dialog_done_group).isVisible = done
    }

    companion object {
        fun show(fragmentManager: FragmentManager) = AlteRelDialog().show(fragmentManager, "AlteRelDialog")
    }
}
