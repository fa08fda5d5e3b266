/*
 * Drives sign-in, registration and account screens and routes their results back to waiting
 * callers. Starting a login stores the caller's callback in one of several fields and opens a
 * login screen with the held context. When a result later arrives through onSsoResult or
 * onUserInfo, each stored callback that method handles is invoked once and then cleared. login and
 * register bypass the stored fields and answer their caller directly. Dialog and policy methods
 * show screens without touching this state.
 */
package navigation2

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import com.jaltevio.auth.email.AccountCreatedActivity
import com.jaltevio.auth.email.LoginEmailActivity
import com.jaltevio.auth.email.LoginOrRegisterActivity
import com.jaltevio.auth.forgotpassword.ui.ForgotPasswordActivity
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEvent.SsoEventOrigin
import com.jaltevio.essexlive.R
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyActivity
import deleteaccount.DeleteAccountDialog
import deleteaccount.EmailPromptDialog
import navigation.NavigationBaseViewModel
import navigation.NavigationHelper.navigate
import ssodialog.SsoDialog
import callbacks.LoginCallback
import callbacks.RegisterCallback
import callbacks.SsoDialogCallback
import callbacks.SsoNoticeListener
import navigation.AuthNavigation
import ssonotice.SsoNoticeStorage
import authmodel.FormValue
import authmodel.LoginCredentials
import authmodel.RegisterProcess
import sso.SocialNetwork
import sso.SsoResult
import sso.UserInfo
import ssonoticedialog.SsoNoticeDialog
import alterel.AlteRelDialog
import app.auth2.AuthRepository

/**
 * Navigation flow responsible for Sign-In Screens and Forgot Password Flow
 */
class SsoFlow(
    val ssoRepository: AuthRepository,
    private val ssoNoticeStorage: SsoNoticeStorage,
    private val context: Context,
) : NavigationBaseViewModel(), AuthNavigation {

    /**
     * Set by startSsoLogin. Answered by onSsoResult or onUserInfo, whichever runs first, and
     * dropped by returnToStart.
     */
    private var ssoCallback: LoginCallback? = null
    /**
     * Set by startSsoLoginWithCallback. Only onUserInfo answers it.
     */
    private var loginCallback: LoginCallback? = null
    /**
     * Set by startEmailLogin. Only onSsoResult answers it.
     */
    private var emailLoginCallback: LoginCallback? = null
    /**
     * Answered and cleared only in onUserInfo.
     */
    private var registerCallback: RegisterCallback? = null
    private var navController: NavController? = null

    override fun startSsoLogin(ssoCallback: LoginCallback?, from: SsoEventOrigin) {
        // A second call before a result replaces the earlier callback, and passing null drops it.
        this.ssoCallback = ssoCallback
        LoginOrRegisterActivity.start(context, from)
    }

    override fun startSsoLoginWithCallback(ssoCallback: LoginCallback, from: SsoEventOrigin) {
        this.loginCallback = ssoCallback
        LoginOrRegisterActivity.start(context, from)
    }

    override fun onSsoResult(result: SsoResult<UserInfo>, from: SsoEventOrigin) {
        // The repository gets the result before any callback runs. Both the sso and email
        // callbacks can fire for the same result.
        ssoRepository.handleSsoEvent(result, from)
        ssoCallback?.let {
            it.onLoggedIn(result)
            // Clearing right after the call makes each callback one-shot, so a later result cannot
            // reach it again.
            clearSsoCallback()
        }
        emailLoginCallback?.let {
            it.onLoggedIn(result)
            clearEmailCallback()
        }
    }

    override fun login(loginParams: LoginParams, credentials: LoginCredentials, from: SsoEventOrigin, callback: LoginCallback) {
        // Keeps the order of repository first, then the caller's callback, for every login result.
        fun deliverLoginResult(result: SsoResult<UserInfo>) {
            ssoRepository.handleSsoEvent(result, from)
            callback.onLoggedIn(result)
        }

        // The anonymous callback wraps the caller's, so this path never reads or changes the
        // stored callback fields.
        credentials.login2(loginParams, object : LoginCallback {
            override fun onLoggedIn(userInfoResult: SsoResult<UserInfo>) {
                deliverLoginResult(userInfoResult)
            }
        })
    }

    override fun loginWithSocialNetwork(socialNetwork: SocialNetwork, credentials: LoginCredentials) {
        credentials.loginWithSocialNetwork(socialNetwork)
    }

    override fun register(inputValues: Map<String, FormValue>, registerProcess: RegisterProcess, callback: RegisterCallback) {
        registerProcess.register(inputValues, object : RegisterCallback {
            override fun onRegistered(registerResult: SsoResult<UserInfo>) {
                // The caller's callback is passed to the repository with the result instead of
                // being called here, so applyUpdate decides when and whether it runs.
                ssoRepository.applyUpdate(callback, registerResult)
            }
        })
    }

    override fun onUserInfo(result: SsoResult<UserInfo>) {
        // Callbacks are answered in the order register, sso, login, and each is cleared after it
        // fires.
        registerCallback?.let {
            it.onRegistered(result)
            clearRegisterCallback()
        }

        ssoCallback?.let {
            it.onLoggedIn(result)
            clearSsoCallback()
        }

        loginCallback?.let {
            it.onLoggedIn(result)
            clearLoginCallback()
        }
    }

    override fun startEmailLogin(callback: LoginCallback, from: SsoEventOrigin) {
        this.emailLoginCallback = callback
        LoginEmailActivity.startClearTask(context, from)
    }

    override fun setNavController(navController: NavController?) {
        this.navController = navController
    }

    override fun navigateToEmailVerificationSuccess() {
        // Does nothing until setNavController supplies a controller.
        navController?.run {
            navigate(this, R.id.action_updatePasswordFragment_to_emailVerificationSuccessFragment)
        }
    }

    /** The sign-in hub was left: the callbacks waiting for its result are dropped. */
    override fun returnToStart() {
        // emailLoginCallback and registerCallback are kept.
        clearSsoCallback()
        clearLoginCallback()
    }

    private fun clearSsoCallback() {
        ssoCallback = null
    }

    override fun clearRegisterCallback() {
        registerCallback = null
    }

    override fun clearLoginCallback() {
        loginCallback = null
    }

    override fun clearEmailCallback() {
        emailLoginCallback = null
    }

    override fun openTermsOfService(context: Context) {
        context.startActivity(TermsPolicyActivity.newTermsIntent(context))
    }

    override fun openPrivacyPolicy(context: Context) {
        context.startActivity(TermsPolicyActivity.newPrivacyIntent(context))
    }

    override fun openAccountCreated(email: String, activity: Activity) {
        AccountCreatedActivity.start(activity, email)
    }

    override fun openForgotPassword(prefill: String, activity: Activity) {
        ForgotPasswordActivity.start(activity, prefill)
    }

    override fun showEmailPrompt(fragmentManager: FragmentManager, dialogCallback: SsoDialogCallback) {
        EmailPromptDialog.show(fragmentManager, dialogCallback)
    }

    override fun showSsoNotice(fragmentManager: FragmentManager) {
        // Nothing happens when the storage says not to show. Otherwise the repository starts
        // observing SSO events before the dialog is built.
        if (ssoNoticeStorage.shouldShow()) {
            ssoRepository.observeSsoEvents()
            SsoNoticeDialog.newInstance(ssoNoticeStorage.getNotice())
                .show(fragmentManager, "SsoNoticeCentreDialogFragment")
        }
    }

    override fun showSsoDialog(from: SsoEventOrigin, fragmentManager: FragmentManager, listener: SsoNoticeListener) {
        SsoDialog.show(from, fragmentManager, listener)
    }

    override fun showPrivacyNotice(fragmentManager: FragmentManager) {
        AlteRelDialog.show(fragmentManager)
    }

    override fun showConsentDialog(fragmentManager: FragmentManager) {
        DeleteAccountDialog.show(fragmentManager)
    }
}
