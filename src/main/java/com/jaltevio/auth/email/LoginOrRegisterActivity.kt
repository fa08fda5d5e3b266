/*
 * Shows the sign-in hub and acts as the view of SsoAuthPresenter. The presenter fills in social
 * provider buttons, shows loading and errors, and reports sign-in. The activity forwards activity
 * results to the presenter with the origin from its intent. A successful sign-in is passed to
 * AuthNavigation before the activity finishes with RESULT_OK.
 */
package com.jaltevio.auth.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import app.login.SocialLoginRepository
import app.util.ThemeUtils
import com.jaltevio.auth.view.SocialButton
import com.jaltevio.domain.model.auth.SsoEvent
import com.jaltevio.essexlive.R
import di.auth.AuthComponent
import feed.ui.ErrorSnackbar
import navigation.AuthNavigation
import registry.ComponentRegistry
import sso.ApiError
import sso.SocialNetwork
import sso.SsoResult
import sso.UserInfo
import ui.progress.LoadingDialog

/** The sign-in hub: the social providers from the backend, email sign-in and email registration. */
class LoginOrRegisterActivity : AppCompatActivity(), SsoAuthPresenter.LoginOrRegisterView {

    private lateinit var presenter: SsoAuthPresenter
    private lateinit var authNavigation: AuthNavigation
    private lateinit var rootView: View
    private lateinit var socialGroup: View
    private lateinit var socialText: View
    private lateinit var socialProviders: ViewGroup

    /**
     * Read from the extras on each access. The !! throws if the activity was started without the
     * key, which start always sets.
     */
    private val origin: SsoEvent.SsoEventOrigin get() = intent.getParcelableExtra(KEY_SSO_EVENT_ORIGIN)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_login_or_register)
        rootView = findViewById(R.id.trinity_mirror_login_or_register_root)
        socialGroup = findViewById(R.id.trinity_mirror_login_or_register_login_social_group)
        socialText = findViewById(R.id.trinity_mirror_login_or_register_login_social_text)
        socialProviders = findViewById(R.id.trinity_mirror_login_or_register_social_providers)
        val toolbar = findViewById<Toolbar>(R.id.bar_trinity_mirror_login_or_register_toolbar)
        ThemeUtils.tintToolbarIcons(toolbar)
        toolbar.setNavigationOnClickListener { finish() }
        findViewById<View>(R.id.trinity_mirror_login_or_register_login_button).setOnClickListener {
            // Started for a result so that onActivityResult can pass the outcome to the presenter.
            // Registration is started plainly.
            LoginEmailActivity.startForResult(this, origin)
        }
        findViewById<View>(R.id.trinity_mirror_login_or_register_register_button).setOnClickListener { RegisterEmailActivity.launch(this) }
        val component = ComponentRegistry.get(AuthComponent::class.java)
        authNavigation = component.authNavigation()
        // The last argument is a factory for a SocialLoginRepository bound to this activity.
        presenter = SsoAuthPresenter(
            this,
            component.authRepository(),
            authNavigation,
            component.loginRadiusRepository(),
            component.authAnalytics(),
            component.errorMapper(),
            component.schedulerProvider()
        ) { SocialLoginRepository.create(this) }
    }

    @Deprecated("Results of the sign-in screens and the SDK's social sign-in")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whether from the email screen or social SDK sign-in, goes to the presenter
        // along with the origin.
        presenter.handleActivityResult(requestCode, resultCode, data, origin)
    }

    override fun onDestroy() {
        presenter.dispose()
        // Subscriptions are always disposed, but the SSO flow is cancelled only when finishing, so
        // a rotation keeps it alive.
        if (isFinishing) presenter.cancelSsoFlow()
        // Closes the loading dialog in case it is still showing.
        LoadingDialog.dismissDialog()
        super.onDestroy()
    }

    override fun showNoSocialAccounts() {
        socialGroup.isVisible = false
    }

    override fun showError(error: ApiError) = ErrorSnackbar.showErrorSnackbar(error, rootView, this)

    override fun hideLoading() = LoadingDialog.dismissDialog()

    override fun showLoading() = LoadingDialog.showDialog(this, R.string.login_or_register_loading)

    /** The callbacks still waiting for this sign-in get the user, then the hub closes. */
    override fun showLoggedIn(result: SsoResult<UserInfo>) {
        // The result goes to AuthNavigation before finishing, so its waiting callbacks hear of it.
        authNavigation.onUserInfo(result)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun addSocialAccount(socialNetwork: SocialNetwork) {
        val button = SocialButton(this)
        // The first letter is capitalised, so appName() "google" is inserted as "Google".
        button.text = getString(R.string.login_or_register_continue_with, socialNetwork.appName().replaceFirstChar { it.uppercase() })
        button.setOnClickListener { presenter.startSocialLogin(socialNetwork) }
        socialProviders.addView(button)
    }

    /** The providers are listed: their heading shows. */
    override fun finishLogin() {
        socialText.isVisible = true
    }

    override fun showRegisteredEmail(email: String) = authNavigation.openAccountCreated(email, this)

    companion object {
        private const val KEY_SSO_EVENT_ORIGIN = "sso_origin"

        // Callers go through this method, so the origin extra is always present.
        fun start(context: Context, from: SsoEvent.SsoEventOrigin) {
            val intent = Intent(context, LoginOrRegisterActivity::class.java).putExtra(KEY_SSO_EVENT_ORIGIN, from)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
