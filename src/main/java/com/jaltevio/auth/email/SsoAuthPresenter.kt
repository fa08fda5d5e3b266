/*
 * Drives a login-or-register screen through LoginOrRegisterView: on construction it loads the
 * available social sign-in providers and lists them, or shows that none exist. Activity results
 * come back through handleActivityResult, which picks a token login, a registered-email follow-up
 * or a user-info fetch by request and result code. Each path ends by showing a logged-in user, a
 * registered email or an error, tracking analytics along the way. All Rx subscriptions share one
 * CompositeDisposable, so dispose should be called when the view goes away.
 */
package com.jaltevio.auth.email

import analytics.AuthAnalyticsRepository
import android.app.Activity
import android.content.Intent
import app.ids2.AuthRepository as LoginRadiusRepository
import callbacks.SocialLoginCallback
import com.jaltevio.domain.model.auth.SsoEvent
import app.login.SocialLoginRepository
import io.reactivex.disposables.CompositeDisposable as DisposableBag
import io.reactivex.SingleTransformer
import io.reactivex.ObservableTransformer
import social.AuthErrorMapper
import sso.ApiError
import authmodel.AuthEvent
import authmodel.LoginCredentials
import sso.SocialNetwork
import sso.SsoResult
import sso.UserInfo
import navigation.AuthNavigation
import provider.BooleanProvider
import scheduling.SchedulerProvider
import app.auth2.AuthRepository

class SsoAuthPresenter(
    private val view: LoginOrRegisterView,
    private val ssoRepository: AuthRepository,
    private val authNavigation: AuthNavigation,
    private val loginRadius: LoginRadiusRepository,
    private val analytics: AuthAnalyticsRepository,
    private val errorMapper: AuthErrorMapper,
    private val schedulerProvider: SchedulerProvider,
    private val loginCredentialsProvider: BooleanProvider<LoginCredentials>
) {

    /**
     * Holds every subscription this presenter starts; once disposed, a CompositeDisposable
     * disposes anything added later at once, so the presenter cannot be reused after dispose.
     */
    private val disposables = DisposableBag()

    /**
     * Loading starts as soon as the presenter is built, so the view must already accept calls when
     * it is passed in.
     */
    init {
        observeLoginState()
    }

    interface LoginOrRegisterView {
        fun showNoSocialAccounts()
        fun showError(error: ApiError)
        fun hideLoading()
        fun showLoading()
        fun showLoggedIn(result: SsoResult<UserInfo>)
        fun addSocialAccount(socialNetwork: SocialNetwork)
        fun finishLogin()
        fun showRegisteredEmail(email: String)
    }

    private fun observeLoginState() {
        view.showLoading()
        disposables.add(loginRadius
                .getSsoProviders()
                .compose(getSchedulerTransformer())
                .subscribe(
                    { result -> handleLoginResult(result) },
                    { error -> handleLoginError(error) }
                ))
    }

    /**
     * A successful result with data [a, b] adds a and then b and finishes login; an empty list
     * shows the no-accounts state instead. Either success ends with finishLogin, while a failure
     * shows no accounts plus the error.
     */
    private fun handleLoginResult(result: SsoResult<List<SocialNetwork>>) {
        if (result.isSuccess) {
            if (result.data!!.isEmpty()) {
                view.showNoSocialAccounts()
            } else {
                result.data!!.forEach {
                    view.addSocialAccount(it)
                }
            }
            view.hideLoading()
            view.finishLogin()
        } else {
            view.hideLoading()
            view.showNoSocialAccounts()
            view.showError(result.error!!)
        }
    }

    /**
     * Stream errors are mapped to an ApiError so they are shown the same way as failed results.
     */
    private fun handleLoginError(error: Throwable) {
        view.hideLoading()
        view.showNoSocialAccounts()
        view.showError(errorMapper.map(error))
    }

    private fun fetchUserInfo() {
        disposables.add(ssoRepository.fetchCurrentUser()
                .compose(getUserInfoTransformer())
                .subscribe(
                    { result -> handleUserInfoResult(result) },
                    { error -> showLoginError(errorMapper.map(error)) }
                ))
    }

    private fun handleUserInfoResult(result: SsoResult<UserInfo>) {
        if (result.isSuccess) {
            onUserInfoLoaded(result)
        } else {
            showLoginError(result.error!!)
        }
    }

    /**
     * Used for the plain user-info fetch; unlike completeSsoLogin it does not notify
     * authNavigation.
     */
    private fun onUserInfoLoaded(result: SsoResult<UserInfo>) {
        analytics.trackLoginSuccess()
        view.hideLoading()
        view.showLoggedIn(result)
    }

    private fun handleRegisteredEmail(intent: Intent?) {
        // A missing intent or extra yields an empty email string, which is still passed on to the
        // view.
        val email = intent?.getStringExtra("registered_email_address") ?: ""
        disposables.add(this.ssoRepository
                .fetchCurrentUser()
                .compose(getUserInfoTransformer())
                .subscribe(
                    { result -> handleRegisteredEmailResult(email, result) },
                    { error -> handleRegisteredEmailResult(email, SsoResult.failure(errorMapper.map(error))) }
                ))
    }

    /**
     * Thrown errors are wrapped as a failed SsoResult so both outcomes reach this one handler;
     * navigation and showRegisteredEmail run either way, and registration is tracked only on
     * success.
     */
    private fun handleRegisteredEmailResult(email : String, result: SsoResult<UserInfo>) {
        if (result.isSuccess) {
            analytics.trackRegistration(result.data!!, AuthEvent.RegistrationSource.SSO)
        }
        authNavigation.onUserInfo(result)
        view.showRegisteredEmail(email)
    }

    /**
     * Shared by the user-info and token paths; the error code is tracked alongside showing the
     * error.
     */
    private fun showLoginError(error: ApiError) {
        view.hideLoading()
        view.showError(error)
        analytics.trackLoginError(error.code)
    }

    private fun loginWithAccessToken(
        intent: Intent?,
        ssoEventOrigin: SsoEvent.SsoEventOrigin
    ) {
        // Absent tokens become empty strings. The credentials are stored in ssoRepository before
        // the token login starts, and the provided value is cast to SocialLoginRepository to make
        // that call.
        val accessToken = intent?.getStringExtra("accesstoken") ?: ""
        val refreshToken = intent?.getStringExtra("refreshtoken") ?: ""
        ssoRepository.loginWithCredentials(accessToken, refreshToken)
        loginCredentialsProvider()
            .let {
                it as SocialLoginRepository
            }.loginWithToken(accessToken, object : SocialLoginCallback {
                // The callback either completes the login with the given origin or reports the
                // error.
                override fun onResult(result: SsoResult<UserInfo>) {
                    if (result.isSuccess) {
                        completeSsoLogin(result, ssoEventOrigin)
                    } else {
                        showLoginError(result.error!!)
                    }
                }
            })
    }

    private fun completeSsoLogin(
        result: SsoResult<UserInfo>,
        ssoEventOrigin: SsoEvent.SsoEventOrigin
    ) {
        // Navigation learns the result and origin before analytics are tracked and the view is
        // updated.
        authNavigation.onSsoResult(result, ssoEventOrigin)
        analytics.trackLoginSuccess()
        view.hideLoading()
        view.showLoggedIn(result)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?,
                             ssoEventOrigin: SsoEvent.SsoEventOrigin) {
        // Request 200 with result code 2 carries tokens, request 2 with OK is the email
        // registration started by RegisterEmailActivity.launch, and request 1 with OK only
        // refreshes user info; any other pair is ignored.
        if (requestCode == 200 && resultCode == 2) {
            loginWithAccessToken(data, ssoEventOrigin)
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            handleRegisteredEmail(data)
        } else if (requestCode == 1 &&
            resultCode == Activity.RESULT_OK
        ) {
            fetchUserInfo()
        }
    }

    fun startSocialLogin(socialNetwork: SocialNetwork) {
        // Loading is shown before navigation starts the social flow for the chosen network.
        loginCredentialsProvider().let {
            view.showLoading()
            authNavigation.loginWithSocialNetwork(socialNetwork, it)
        }
    }

    /**
     * Providers arrive as an Observable and user info as a Single, so each needs its own scheduler
     * transformer.
     */
    private fun <T : Any> getSchedulerTransformer(): ObservableTransformer<T, T> = schedulerProvider.observableTransformer()

    private fun getUserInfoTransformer(): SingleTransformer<SsoResult<UserInfo>, SsoResult<UserInfo>> = schedulerProvider.singleTransformer()

    fun dispose() = disposables.dispose()

    fun cancelSsoFlow() = authNavigation.returnToStart()
}
