/*
 * Provides an email and password sign-in screen that acts as the View for LoginEmailPresenter.
 * onCreate builds the presenter, binds views and listeners, then reads LoginParams from the intent
 * and hands them to presenter.start. The login button and the keyboard Done action read both
 * fields and call presenter.login with the SSO origin taken from the launch extras. The presenter
 * reports back through showLoading, hideLoading, showError, fillEmail, showRedirectFromLinking and
 * onLoginSuccess. The field text and whether the loading dialog was showing are saved and restored
 * across recreation.
 */
package com.jaltevio.auth.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ids2.ViewIds
import sso.ViewLayouts
import sso.ViewStrings
import app.login.SocialLoginRepository
import app.util.ThemeUtils
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.auth.forgotpassword.ui.ForgotPasswordActivity
import com.jaltevio.auth.view.SocialButton
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEvent
import feed.ui.ErrorSnackbar
import sso.ApiError
import javax.inject.Inject
import navigation.AuthNavigation
import analytics.AuthAnalyticsRepository
import ui.progress.LoadingDialog

/**
 * Bundle keys. KEY_EMAIL, KEY_PASSWORD and KEY_SSO_LOADING_VIEW are used for instance state.
 * KEY_SSO_EVENT_ORIGIN is the launch extra written by both companion starters and read in
 * submitLogin.
 */
private const val KEY_SSO_LOADING_VIEW: String = "SsoLoadingView"
private const val KEY_EMAIL = "extra_email"
private const val KEY_PASSWORD = "extra_password"
private const val KEY_SSO_EVENT_ORIGIN = "sso_origin"

class LoginEmailActivity : GalleryImageContentTypeHelper(), LoginEmailPresenter.View {

    private lateinit var rootView: View

    private lateinit var forgotButton: Button

    private lateinit var loginButton: SocialButton

    private lateinit var emailInput: TextInputLayout

    private lateinit var passwordInput: TextInputLayout

    private lateinit var toolbar: Toolbar

    private lateinit var redirectFromLinkingMessage: TextView

    private lateinit var presenter: LoginEmailPresenter

    /**
     * Read in createPresenter, so it must be injected before that call in onCreate. Otherwise
     * lateinit access throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var analyticsRepository: AuthAnalyticsRepository

    @Inject
    lateinit var authNavigatable: AuthNavigation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(ViewLayouts.jaltevio_sso_activity_login_email)

        // The presenter and the views must both exist before bindListeners and loadLoginParams,
        // because those wire clicks to the presenter and may trigger view callbacks.
        createPresenter()
        bindViews()

        ThemeUtils.tintToolbarIcons(toolbar)

        bindListeners()
        loadLoginParams()
    }

    /**
     * The framework calls this after onCreate, so the views are bound and any text set during
     * onCreate is overwritten by the saved values.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreEmail(savedInstanceState)
        restorePassword(savedInstanceState)
        restoreSsoLoading(savedInstanceState)
    }

    /**
     * saveSsoLoading dismisses a showing dialog and records a flag, and restoreSsoLoading uses
     * that flag to reopen it in the recreated activity.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putCharSequence(KEY_EMAIL, getEmailText())
        outState.putCharSequence(KEY_PASSWORD, getPasswordText())
        saveSsoLoading(outState)
        super.onSaveInstanceState(outState)
    }

    override fun fillEmail(email: String) {
        setInputText(emailInput, email)
        // Focus moves to the password field so the user can go straight on to typing it.
        passwordInput.requestFocus()
    }

    override fun onLoginSuccess() {
        // RESULT_OK reaches a caller that used startForResult under request code 1.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showRedirectFromLinking() {
        redirectFromLinkingMessage.visibility = View.VISIBLE
    }

    override fun showError(error: ApiError) {
        ErrorSnackbar.showErrorSnackbar(error, rootView, this)
    }

    override fun showLoading() {
        LoadingDialog.showDialog(this, ViewStrings.trinity_mirror_login)
    }

    override fun hideLoading() {
        LoadingDialog.dismissDialog()
    }

    /**
     * Overridden so every exit path dismisses a showing loading dialog first, including
     * onLoginSuccess and the toolbar back button via closeScreen.
     */
    override fun finish() {
        if (LoadingDialog.isDialogShowing()) {
            LoadingDialog.dismissDialog()
        }
        super.finish()
    }

    private fun closeScreen() {
        finish()
    }

    private fun restoreEmail(savedInstanceState: Bundle) {
        // let runs even when the key is missing. The resulting null is passed to setText, which
        // leaves the field empty.
        savedInstanceState.getCharSequence(KEY_EMAIL).let {
            setInputText(emailInput, it)
        }
    }

    private fun restorePassword(savedInstanceState: Bundle) {
        savedInstanceState.getCharSequence(KEY_PASSWORD).let {
            setInputText(passwordInput, it)
        }
    }

    private fun restoreSsoLoading(savedInstanceState: Bundle) {
        if (savedInstanceState.getBoolean(KEY_SSO_LOADING_VIEW, false)) {
            showLoading()
        }
    }

    /**
     * The flag is written only while the dialog is showing. Otherwise the key is absent and
     * restoreSsoLoading reads the default false.
     */
    private fun saveSsoLoading(outState: Bundle) {
        if (LoadingDialog.isDialogShowing()) {
            LoadingDialog.dismissDialog()
            outState.putBoolean(KEY_SSO_LOADING_VIEW, true)
        }
    }

    private fun bindViews() {
        rootView = findViewById(ViewIds.ll_trinity_mirror_login_email_root)
        forgotButton = findViewById(ViewIds.bt_trinity_mirror_login_email_forgot)
        loginButton = findViewById(ViewIds.bt_trinity_mirror_login_email_login)
        emailInput = findViewById(ViewIds.ev_trinity_mirror_login_email)
        passwordInput = findViewById(ViewIds.ev_trinity_mirror_login_password)
        toolbar = findViewById(ViewIds.bar_trinity_mirror_login_email_toolbar)
        redirectFromLinkingMessage = findViewById(ViewIds.tv_trinity_mirror_redirect_from_linking)
    }

    private fun bindListeners() {
        loginButton.setOnClickListener { submitLogin() }
        forgotButton.setOnClickListener { navigateToForgotPassword() }
        toolbar.setNavigationOnClickListener { closeScreen() }
        bindEditorAction { _, actionId, _ -> handleImeAction(actionId = actionId) }
    }

    private fun bindEditorAction(listener: TextView.OnEditorActionListener) {
        // Both calls go through safe calls, so nothing happens when the layout has no EditText.
        with(passwordInput.editText) {
            this?.imeOptions = EditorInfo.IME_ACTION_DONE
            this?.setOnEditorActionListener(listener)
        }
    }

    private fun loadLoginParams() {
        val loginParams = when {
            // API 33 and above use the class-typed overload. Older releases use the untyped one.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent?.getParcelableExtra<LoginParams>("extra_login_params", LoginParams::class.java)
            else -> intent?.getParcelableExtra<LoginParams>("extra_login_params")
        }
        // Without the "extra_login_params" extra, presenter.start is never called.
        loginParams?.let {
            presenter.start(it)
        }
    }

    private fun navigateToForgotPassword() {
        ForgotPasswordActivity.start(this, getEmailText().toString())
    }

    private fun submitLogin() {
        // Both fields go to the presenter as strings. The origin is forced non-null, so launching
        // without the KEY_SSO_EVENT_ORIGIN extra throws NullPointerException here.
        presenter.login(
            email = getEmailText().toString(),
            password = getPasswordText().toString(),
            origin = intent.extras?.getParcelable(KEY_SSO_EVENT_ORIGIN)!!
        )
    }

    private fun getEmailText() = readText(emailInput)

    private fun getPasswordText() = readText(passwordInput)

    /**
     * Yields an empty string when there is no EditText, so callers' toString() never sees null.
     */
    private fun readText(input: TextInputLayout) = input.editText?.text ?: ""

    private fun setInputText(input: TextInputLayout, text: CharSequence?) {
        if (input.editText != null) {
            input.editText?.setText(text)
        }
    }

    private fun handleImeAction(actionId: Int): Boolean =
        when {
            // IME_NULL is the actionId delivered for a hardware Enter key. Returning true marks
            // the event as consumed.
            actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE -> {
                submitLogin()
                true
            }
            else -> false
        }

    private fun createPresenter() {
        presenter = LoginEmailPresenter(
            view = this,
            authNavigatable = authNavigatable,
            analyticsRepository = analyticsRepository,
            credentialsRepository = {
                SocialLoginRepository.create(this)
            }
        )
    }

    companion object {
        fun startClearTask(context: Context, ssoEventOrigin: SsoEvent.SsoEventOrigin) {
            val i = Intent(context, LoginEmailActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK allows launching from a non-activity context. This path
            // returns no result to the caller.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            i.putExtra(KEY_SSO_EVENT_ORIGIN, ssoEventOrigin)
            context.startActivity(i)
        }

        fun startForResult(activity: Activity, ssoEventOrigin: SsoEvent.SsoEventOrigin) {
            val intent = Intent(activity, LoginEmailActivity::class.java)
            intent.putExtra(KEY_SSO_EVENT_ORIGIN, ssoEventOrigin)
            // Request code 1 is the code under which onLoginSuccess's RESULT_OK comes back to the
            // calling activity.
            activity.startActivityForResult(intent, 1)
        }
    }
}
