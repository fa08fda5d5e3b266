/*
 * Runs the My Account tab. An AccountComponent injects it in onAttach. It binds its layout in
 * onViewCreated and hands itself to MyAccountViewModel as renderer and intent source. Clicks
 * become MyAccountIntent values dispatched through a BaseMviView, and state arrives in render.
 * One-off labels handled by showLabel open dialogs, screens or the system settings. The binding
 * exists only between onViewCreated and onDestroyView, so render and the helpers return early
 * outside that window.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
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
import com.jaltevio.auth.dialog.delete_account.DeleteAccountFragment
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.essexlive.R
import com.jaltevio.myaccount.databinding.FragmentMyAccountBinding
import com.jaltevio.myaccount.ui.myaccount.MyAccountComponent.Label
import com.jaltevio.myaccount.ui.myaccount.MyAccountComponent.State
import di.account.AccountDependencies
import di.account.DaggerAccountComponent
import javax.inject.Inject
import navigation.AccountNavigator
import navigation.AuthNavigation
import registry.ComponentRegistry

/**
 * The My Account tab: renders the account store's state and sends the user's actions to it as
 * intents; screens it opens go through AccountNavigator.
 */
internal class MyAccountFragment : Fragment(R.layout.fragment_my_account), ViewRenderer<State>, ViewEvents<MyAccountIntent> {

    /**
     * Filled by field injection in onAttach; viewModel reads executor lazily, so the view model
     * must not be touched before onAttach.
     */
    @Inject
    lateinit var executor: MyAccountExecutor

    @Inject
    lateinit var accountNavigator: AccountNavigator

    @Inject
    lateinit var authNavigation: AuthNavigation

    /**
     * The initializer runs only when no MyAccountViewModel exists yet. A recreated fragment gets
     * the existing one, and its freshly injected executor is read only when a new view model is
     * made.
     */
    private val viewModel by viewModels<MyAccountViewModel> { viewModelFactory { initializer { MyAccountViewModel(executor) } } }
    /**
     * Used as an intent dispatcher: dispatch pushes intents to whoever observes events.
     */
    private val intents = BaseMviView<State, MyAccountIntent>()
    private var binding: FragmentMyAccountBinding? = null

    /**
     * Injection runs before super.onAttach, so the fields are set before any later lifecycle step.
     */
    override fun onAttach(context: Context) {
        DaggerAccountComponent.factory()
            .create(ComponentRegistry.get(AccountDependencies::class.java), requireActivity())
            .inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored in the field for render and the helpers, and kept as a local for the wiring
        // below.
        val binding = FragmentMyAccountBinding.bind(view).also { binding = it }
        accountNavigator.setNavController(findNavController())
        binding.btnLoginOrRegister.setOnClickListener {
            // Sign-in starts straight from the view with the MyAccount origin, without an intent
            // to the store.
            authNavigation.startSsoLogin(null, SsoEvent.SsoEventOrigin.MyAccount)
        }
        binding.flSsoAccountContainer.setOnClickListener { intents.dispatch(MyAccountIntent.ViewProfile) }
        binding.btnLogout.setOnClickListener { intents.dispatch(MyAccountIntent.Logout) }
        binding.btnDeleteProfile.setOnClickListener { intents.dispatch(MyAccountIntent.DeleteAccount) }
        // A function reference, so setNotificationsChecked can detach and reattach the same
        // listener.
        binding.switchNotifications.setOnCheckedChangeListener(::onNotificationsToggled)
        binding.btnMyPrivacy.setOnClickListener { accountNavigator.openAnalyticsSettings() }
        binding.btnPrivacyPolicy.setOnClickListener { accountNavigator.openPrivacyPolicy() }
        binding.btnTermsAndConditions.setOnClickListener { accountNavigator.openTermsAndConditions() }
        binding.btnShare.setOnClickListener { accountNavigator.shareApp() }
        binding.btnDevOptions.setOnClickListener { accountNavigator.openDeveloperOptions() }
        // Taps on the version row count towards the developer mode gate.
        binding.btnVersion.setOnClickListener { intents.dispatch(MyAccountIntent.Resume) }
        // Initial is not Show, so everything account-related starts hidden. For example,
        // btnLoginOrRegister stays hidden because authState is null, which does not equal
        // LoggedOut.
        render(State.Initial)
        // Connects this fragment to the view model for the view's lifecycle, so the connection
        // ends with the view.
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, so the store gets Initialize again each time the tab comes back,
        // for example after the system notification settings.
        intents.dispatch(MyAccountIntent.Initialize)
    }

    override fun onDestroyView() {
        // The NavController is released before the binding is dropped, so the navigator does not
        // hold the destroyed view's controller.
        accountNavigator.setNavController(null)
        binding = null
        super.onDestroyView()
    }

    /**
     * Subscriptions go to the same BaseMviView that dispatch writes to.
     */
    override fun events(observer: Observer<MyAccountIntent>): Disposable = intents.events(observer)

    override fun render(model: State) {
        // State that arrives while no view exists is dropped.
        val binding = binding ?: return
        val show = model as? State.Show
        val authState = show?.authState
        // Logged and UnVerified both carry a user. Any other auth state, or a model that is not
        // Show, leaves user null and hides the email, logout and delete rows.
        val user = when (authState) {
            is State.AuthState.Logged -> authState.userInfo
            is State.AuthState.UnVerified -> authState.userInfo
            else -> null
        }
        binding.flSsoAccountContainer.isVisible = user != null
        binding.tvSsoEmail.text = user?.email
        binding.ivNotVerifiedIcon.isVisible = authState is State.AuthState.UnVerified
        binding.tvSsoNotVerifiedLabel.isVisible = authState is State.AuthState.UnVerified
        // Compared with ==, so the button shows only for LoggedOut, not for UnVerified or a
        // missing auth state.
        binding.btnLoginOrRegister.isVisible = authState == State.AuthState.LoggedOut
        binding.btnLogout.isVisible = user != null
        binding.btnDeleteProfile.isVisible = user != null
        // Only ShowDevMode supplies an endpoint; any other dev mode passes null, which hides the
        // button.
        showDevOptions((show?.devMode as? State.DevMode.ShowDevMode)?.apiEndPoint)
        binding.tvVersion.text = show?.versionName
        // Skipped for states that are not Show, so the switch keeps its last value.
        show?.let { setNotificationsChecked(it.isNotificationsEnabled) }
    }

    /**
     * One-off events from the store, each acted on once; unlike render, nothing here is reapplied
     * later.
     */
    fun showLabel(label: Label) {
        when (label) {
            is Label.SetNotificationStatus -> setNotificationsChecked(label.areNotificationsEnabled)
            is Label.DisplayDevMode -> {
                showDevOptions(label.apiEndPoint)
                // After the button shows the endpoint, the same endpoint goes back to the store as
                // SetDevModeEnabled.
                intents.dispatch(MyAccountIntent.SetDevModeEnabled(label.apiEndPoint))
            }
            Label.ShowLogout -> confirmLogout()
            Label.ShowProfile -> accountNavigator.openProfile()
            Label.ShowSettings -> openNotificationSettings()
            Label.ShowDeleteAccount -> DeleteAccountFragment.show(childFragmentManager)
            Label.ShowDeleteConfirm -> authNavigation.showConsentDialog(childFragmentManager)
            else -> Unit
        }
    }

    /** The host asks for the signed-out account. */
    fun onAccountRefresh() = intents.dispatch(MyAccountIntent.Refresh)

    /** The account was deleted: the deletion notice shows and the account signs out. */
    fun onAccountDeleted() {
        // ConfirmDelete is dispatched before Refresh, so the store receives the deletion first and
        // the signed-out refresh second.
        intents.dispatch(MyAccountIntent.ConfirmDelete)
        onAccountRefresh()
    }

    /** The host tells that the account changed. */
    fun onAccountUpdate() = intents.dispatch(MyAccountIntent.Load)

    /**
     * Bound as a function reference so it can be swapped out during programmatic updates.
     */
    private fun onNotificationsToggled(view: View, isChecked: Boolean) =
        intents.dispatch(MyAccountIntent.SetNotificationsEnabled(isChecked))

    private fun setNotificationsChecked(isChecked: Boolean) {
        val switch = binding?.switchNotifications ?: return
        // Detached so setting isChecked does not send SetNotificationsEnabled back to the store.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = isChecked
        // Reattached with the same reference so later user toggles reach the store again.
        switch.setOnCheckedChangeListener(::onNotificationsToggled)
    }

    private fun showDevOptions(apiEndPoint: String?) {
        val button = binding?.btnDevOptions ?: return
        button.isVisible = apiEndPoint != null
        // Empty parts are dropped before joining with a newline. An endpoint ep gives two lines,
        // the title then ep; a null endpoint leaves only the title, and the button is hidden
        // anyway.
        button.text = listOf(getString(R.string.my_account_dev_options), apiEndPoint.orEmpty()).filter { it.isNotEmpty() }.joinToString("\n")
    }

    private fun confirmLogout() {
        // Only the positive button dispatches Refresh; cancel simply closes the dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.my_account_logout_confirm)
            .setPositiveButton(R.string.my_account_logout) { _, _ -> intents.dispatch(MyAccountIntent.Refresh) }
            .setNegativeButton(R.string.my_account_cancel, null)
            .show()
    }

    // Switching notifications on without the system permission: the system settings can grant it.
    private fun openNotificationSettings() {
        // Opens the system notification settings for this app's package; coming back triggers
        // onStart, which sends Initialize again.
        startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
        )
    }
}
