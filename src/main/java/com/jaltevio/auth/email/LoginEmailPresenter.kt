/*
 * Sits between a view and the sign-in navigation. start prefills the email from another sign-in.
 * login shows loading, hands the credentials and origin to AuthNavigation, then hides loading and
 * reports success or the error through the view and analytics.
 */
package com.jaltevio.auth.email

import analytics.AuthAnalyticsRepository
import authmodel.LoginCredentials
import callbacks.LoginCallback
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEvent
import navigation.AuthNavigation
import sso.ApiError
import sso.SsoResult
import sso.UserInfo

/** Email and password sign-in: sends the form through the sign-in flow and shows its outcome. */
class LoginEmailPresenter(
    private val view: View,
    private val authNavigatable: AuthNavigation,
    private val analyticsRepository: AuthAnalyticsRepository,
    private val credentialsRepository: () -> LoginCredentials
) {

    interface View {
        fun fillEmail(email: String)
        fun onLoginSuccess()
        fun showRedirectFromLinking()
        fun showError(error: ApiError)
        fun showLoading()
        fun hideLoading()
    }

    /** Given params come from another sign-in (account linking): its email is filled in. */
    fun start(loginParams: LoginParams) {
        // The view is told a redirect happened from account linking right after the email is
        // filled.
        view.fillEmail(loginParams.email)
        view.showRedirectFromLinking()
    }

    fun login(email: String, password: String, origin: SsoEvent.SsoEventOrigin) {
        view.showLoading()
        // credentialsRepository is invoked on each login, so every attempt gets current
        // credentials.
        authNavigatable.login(LoginParams(email, password), credentialsRepository(), origin, object : LoginCallback {
            override fun onLoggedIn(userInfoResult: SsoResult<UserInfo>) {
                // Loading is hidden before branching, so both success and failure clear it.
                view.hideLoading()
                if (userInfoResult.isSuccess) {
                    analyticsRepository.trackLoginSuccess()
                    view.onLoginSuccess()
                } else {
                    // Only the error code goes to analytics; the full error goes to the view.
                    analyticsRepository.trackLoginError(userInfoResult.error.code)
                    view.showError(userInfoResult.error)
                }
            }
        })
    }
}
