/*
 * Hosts the email registration form: it places a RegisterEmailFragment in the container, wires the
 * toolbar, and builds a RegisterEmailPresenter that drives the form through the view callbacks
 * below. Field values flow from the fragment to the presenter on back or navigation click, on
 * value updates and just before state is saved. The presenter pushes fields, values, errors,
 * titles and loading state back through this activity to the fragment. Extra values and the
 * current page survive recreation through the saved-state bundle, and on success the entered email
 * is returned to the caller as an OK result.
 */
package com.jaltevio.auth.email

import analytics.AuthAnalyticsRepository
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import auth.R
import app.ids2.ViewIds
import feed.ui.ErrorSnackbar
import form.RegisterEmailFragment
import form.RegisterFragmentListener
import javax.inject.Inject
import ui.progress.LoadingDialog
import sso.ApiError
import authmodel.FormValue
import sso.SsoResult
import sso.UserInfo
import navigation.AuthNavigation
import register.RegisterAdapter
import register.RegisterField
import register.RegisterFieldFactory
import app.auth2.AuthRepository
import app.util.ThemeUtils

class RegisterEmailActivity : BaseActivity(), RegisterEmailPresenter.RegisterEmailView, RegisterFragmentListener {

    private lateinit var presenter: RegisterEmailPresenter
    /**
     * Reassigned each time showRegisterFragment runs, so every callback below reaches the most
     * recently added fragment.
     */
    private lateinit var currentFragment: RegisterEmailFragment

    private lateinit var toolbar: Toolbar

    @Inject
    lateinit var ssoRepository: AuthRepository

    @Inject
    lateinit var authNavigation: AuthNavigation

    @Inject
    lateinit var analyticsRepository: AuthAnalyticsRepository

    @Inject
    lateinit var registerFieldFactory: RegisterFieldFactory

    @Inject
    lateinit var registerAdapter: RegisterAdapter

    private fun restoreSsoLoading(savedInstanceState: Bundle) {
        // Only saveSsoLoading writes this flag, so a missing key means no dialog was showing and
        // nothing is restored.
        if (savedInstanceState.getBoolean("SsoLoadingView", false)) {
            showSsoLoading()
        }
    }

    private fun saveSsoLoading(outState: Bundle) {
        // Remembered so the loading dialog can be shown again after recreation
        if (LoadingDialog.isDialogShowing()) {
            // The dialog is dismissed rather than kept across recreation; restoreSsoLoading shows
            // a new one afterwards.
            LoadingDialog.dismissDialog()
            outState.putBoolean("SsoLoadingView", true)
        }
    }

    private fun onNavigationClick(@Suppress("UNUSED_PARAMETER") v: View) {
        handleBackPress()
    }

    /**
     * Back and the toolbar navigation icon both hand the current field values to the presenter
     * instead of finishing the activity here.
     */
    private fun handleBackPress() {
        val registerFields = currentFragment.getFieldValues()
        presenter.submitValues(registerFields)
    }

    private fun bindToolbar() {
        toolbar = findViewById<View>(ViewIds.bar_trinity_mirror_register_email_toolbar) as Toolbar
    }

    private fun setupNavigation() {
        toolbar.setNavigationOnClickListener(::onNavigationClick)
    }

    /**
     * A fresh fragment replaces whatever is in the container, with slide animations for both the
     * enter/exit and pop transitions; onRecreateRequested and onRefreshRequested reuse this to
     * rebuild the form.
     */
    private fun showRegisterFragment() {
        currentFragment = RegisterEmailFragment.newInstance(this)

        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.jaltevio_slide_in,
            R.anim.jaltevio_slide_out,
            R.anim.jaltevio_slide_in,
            R.anim.jaltevio_slide_out
        ).replace(ViewIds.ll_trinity_mirror_register_container, currentFragment).commit()
    }

    private fun setupPresenter(bundle: Bundle?) {
        presenter = RegisterEmailPresenter(
            this,
            ssoRepository,
            authNavigation,
            analyticsRepository,
            registerFieldFactory,
            registerAdapter
        )

        // Values from the launching intent are applied first, and on recreation the saved bundle's
        // values are applied after them, so saved values win; the page and loading dialog are
        // restored too.
        intent?.let {
            presenter.setExtraValues(it.getBundleExtra("com.trinityMirrorRegister.extraValues"))
        }

        if (bundle != null) {
            presenter.setExtraValues(bundle.getBundle("com.trinityMirrorRegister.extraValues"))
            presenter.setPage(bundle.getInt("com.trinityMirrorRegister.extraPage"))
            restoreSsoLoading(bundle)
        }
    }

    /**
     * presenter.close runs before finish, which in turn dismisses any loading dialog.
     */
    override fun close() {
        presenter.close()
        finish()
    }

    override fun finish() {
        // close and onRegistrationSuccess both end through here, so a dialog left showing is
        // dismissed before the activity goes.
        if (LoadingDialog.isDialogShowing())
            LoadingDialog.dismissDialog()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_register_email)

        // The toolbar must be bound before it is tinted and given its listener, and the presenter
        // is built last, after the fragment is placed, since restoring state may show the loading
        // dialog again.
        showRegisterFragment()
        bindToolbar()
        ThemeUtils.tintToolbarIcons(toolbar)
        setupNavigation()
        setupPresenter(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The fragment's latest field values are pushed into the presenter before its extra values
        // and page are read for saving.
        currentFragment.getFieldValues().let { presenter.saveFieldValues(it) }
        outState.putBundle("com.trinityMirrorRegister.extraValues", presenter.extraValues())
        outState.putInt("com.trinityMirrorRegister.extraPage", presenter.currentPage())
        saveSsoLoading(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onRegistrationSuccess(userInfo: SsoResult<UserInfo>, email: String) {
        // The email goes back under the key SsoAuthPresenter.handleRegisteredEmail reads when it
        // gets request code 2 with RESULT_OK.
        val intent = Intent().apply {
            putExtra("registered_email_address", email)
        }

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onValuesUpdated(values: List<FormValue>) {
        presenter.updateValues(values)
    }

    override fun onFragmentReset() {
        currentFragment.resetFields()
    }

    override fun onFieldsReady(registerFields: List<RegisterField>) {
        currentFragment.setFields(registerFields)
    }

    override fun showError(error: ApiError) {
        // requireView throws if the fragment has no view yet, so errors can only be shown once the
        // form is on screen.
        val view = currentFragment.requireView()
        ErrorSnackbar.showErrorSnackbar(error, view, this)
    }

    override fun hideSsoLoading() {
        LoadingDialog.dismissDialog()
    }

    override fun showSsoLoading() {
        LoadingDialog.showDialog(this, R.string.trinity_mirror_register)
    }

    override fun setFragmentValues(values: Map<String, FormValue>) {
        currentFragment.setValues(values)
    }

    override fun onRecreateRequested() {
        showRegisterFragment()
    }

    override fun showErrorMessage(@StringRes messageRes: Int) {
        currentFragment.showErrorMessage(messageRes)
    }

    override fun onRetryRequested() {
        presenter.retry()
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    override fun showValidationErrors(errorValidator: Map<String, FieldError>) {
        currentFragment.showValidationErrors(errorValidator)
    }

    override fun onRefreshRequested() {
        showRegisterFragment()
    }

    /**
     * The title is shown inside the fragment rather than set on the activity.
     */
    override fun setTitle(@StringRes titleRes: Int) {
        currentFragment.setFragmentTitle(titleRes)
    }

    companion object Launcher {

        /**
         * Request code 2 is the one SsoAuthPresenter.handleActivityResult treats as a finished
         * email registration.
         */
        fun launch(activity: Activity) {
            val intent = Intent(activity, RegisterEmailActivity::class.java)

            activity.startActivityForResult(intent, 2)
        }
    }
}
