/*
 * Declares the sign-in flow: SSO, email and social login, registration, and the dialogs and legal
 * pages around them. Most login methods carry an SsoEventOrigin naming where the flow began, and
 * the start, login and register calls take the callback meant to hear their result.
 */
package navigation

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import authmodel.FormValue
import authmodel.LoginCredentials
import authmodel.RegisterProcess
import callbacks.LoginCallback
import callbacks.RegisterCallback
import callbacks.SsoDialogCallback
import callbacks.SsoNoticeListener
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEvent.SsoEventOrigin
import sso.SocialNetwork
import sso.SsoResult
import sso.UserInfo

/** Opens the sign-in screens and dialogs and carries their results back to the callers. */
interface AuthNavigation : NavigationListener {
    /**
     * ssoCallback may be null here but not in startSsoLoginWithCallback; that is the only
     * difference between the two signatures.
     */
    fun startSsoLogin(ssoCallback: LoginCallback?, from: SsoEventOrigin)
    fun startSsoLoginWithCallback(ssoCallback: LoginCallback, from: SsoEventOrigin)
    /**
     * Takes an SSO result typed to UserInfo together with the origin; onUserInfo takes the same
     * result type without an origin.
     */
    fun onSsoResult(result: SsoResult<UserInfo>, from: SsoEventOrigin)
    fun login(loginParams: LoginParams, credentials: LoginCredentials, from: SsoEventOrigin, callback: LoginCallback)
    fun loginWithSocialNetwork(socialNetwork: SocialNetwork, credentials: LoginCredentials)
    /**
     * The form values are keyed by String, and the outcome goes to callback.
     */
    fun register(inputValues: Map<String, FormValue>, registerProcess: RegisterProcess, callback: RegisterCallback)
    fun onUserInfo(result: SsoResult<UserInfo>)
    fun startEmailLogin(callback: LoginCallback, from: SsoEventOrigin)
    fun navigateToEmailVerificationSuccess()
    fun clearRegisterCallback()
    fun clearLoginCallback()
    fun clearEmailCallback()
    fun openTermsOfService(context: Context)
    fun openPrivacyPolicy(context: Context)
    fun openAccountCreated(email: String, activity: Activity)
    fun openForgotPassword(prefill: String, activity: Activity)
    fun showEmailPrompt(fragmentManager: FragmentManager, dialogCallback: SsoDialogCallback)
    fun showSsoNotice(fragmentManager: FragmentManager)
    fun showSsoDialog(from: SsoEventOrigin, fragmentManager: FragmentManager, listener: SsoNoticeListener)
    fun showPrivacyNotice(fragmentManager: FragmentManager)
    fun showConsentDialog(fragmentManager: FragmentManager)
    fun returnToStart()
}
