/*
 * Logs users in through LoginRadius and reports the outcome as an SsoResult of UserInfo. An email
 * and password login saves the returned access and refresh tokens, then fetches the user profile
 * with the access token. If that fetch fails with error code -36, the consents are fetched,
 * submitted with the token, and the profile is fetched again. Social network logins only start a
 * native or web flow on the activity. Thrown errors are turned into failures by AuthErrorMapper,
 * and LoginCallbackAdapter passes token-flow results on to a LoginCallback.
 */
package app.login

import android.app.Activity
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.login.LoginData
import com.jaltevio.domain.model.auth.LoginParams
import registry.ComponentRegistry
import social.AuthErrorMapper
import callbacks.SocialLoginCallback
import app.consents.ConsentsService
import di.auth.AuthComponent
import authmodel.LoginCredentials
import sso.SocialNetwork
import sso.SsoResult
import sso.UserInfo
import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import callbacks.LoginCallback
import app.token.SsoTokenUtil
import scheduling.SchedulerProvider
import app.ids2.AuthRepository

/*
    Although naming implies that this class is only responsible
    for logins using 3rd party networks the current implementation
    actually relies on the LoginRadius native login presenter.
 */
class SocialLoginRepository(
    private val loginRadius: AuthRepository,
    private val activity: Activity,
    private val errorMapper: AuthErrorMapper,
    private val consentsService: ConsentsService,
    private val schedulerProvider: SchedulerProvider,
    private val ssoTokenUtil: SsoTokenUtil
) : LoginCredentials {
    /**
     * Set by each loginWithToken call, which replaces any earlier reference.
     */
    private lateinit var tokenSubscription: Disposable
    /**
     * Set only once a profile fetch has failed with -36 and the consent flow has started.
     */
    private lateinit var consentSubscription: Disposable

    /**
     * Tokens are saved before the profile fetch starts, so they are already stored when that
     * request runs. A failure skips the profile fetch and goes straight to onLoggedIn with the
     * mapped error.
     */
    override fun login2(loginParams: LoginParams, loginCallback: LoginCallback) {
        val queryParams: QueryParams = QueryParams().apply {
            email = loginParams.email
            password = loginParams.password
        }
        val authenticationAPI = AuthenticationAPI()
        authenticationAPI.login(activity, queryParams, object : AsyncHandler<LoginData> {
            override fun onSuccess(data: LoginData) {
                saveLoginData(ssoTokenUtil, data)
                loginWithAccessToken(data.accessToken, loginCallback)
            }

            // The errorcode string is ignored, so the mapped result depends only on the Throwable.
            override fun onFailure(error: Throwable, errorcode: String) {
                val ssoResult = SsoResult.failure<UserInfo>(errorMapper.map(error))
                loginCallback.onLoggedIn(ssoResult)
            }
        })
    }

    private fun saveLoginData(ssoTokenUtil: SsoTokenUtil, data: LoginData) {
        ssoTokenUtil.saveAccessToken(data.accessToken)
        ssoTokenUtil.saveRefreshToken(data.refreshToken)
    }


    /**
     * Both presenters are created on every call, although only one is used. GOOGLE and FACEBOOK go
     * through the native presenter with setSocialAppName, while TWITTER and APPLE go through the
     * web presenter with setProvider. Any other value does nothing. This method calls no callback.
     */
    override fun loginWithSocialNetwork(socialNetwork: SocialNetwork) {
        val nativeLoginPresenter: LoginRadiusSDK.NativeLogin = loginRadius.createNativeLogin()
        val webLoginPresenter: LoginRadiusSDK.WebLogin = loginRadius.createWebLogin()


        when (socialNetwork) {

            SocialNetwork.GOOGLE -> {
                nativeLoginPresenter.setSocialAppName(
                    socialNetwork
                        .appName()
                )
                nativeLoginPresenter
                    .startGoogleNativeLogin(
                        activity,
                        200
                    )
            }

            SocialNetwork.FACEBOOK -> {
                nativeLoginPresenter.setSocialAppName(
                    socialNetwork
                        .appName()
                )
                nativeLoginPresenter.startFacebookNativeLogin(
                    activity,
                    200
                )
            }

            SocialNetwork.TWITTER -> {
                webLoginPresenter
                    .setProvider(socialNetwork.appName())
                webLoginPresenter
                    .startWebLogin(activity, 200)
            }

            SocialNetwork.APPLE -> {
                webLoginPresenter
                    .setProvider(socialNetwork.appName())
                webLoginPresenter
                    .startWebLogin(activity, 200)
            }

            else -> {}
        }
    }

    /**
     * A successful emission is itself an SsoResult that may be a failure, so it goes to
     * handleTokenResult. Only errors thrown by the stream reach notifyTokenError.
     */
    fun loginWithToken(
        token: String,
        socialLoginCallback: SocialLoginCallback
    ) {
        tokenSubscription = loginRadius
            .fetchUserProfile(token)
            .compose(singleSchedulers())
            .subscribe({
                handleTokenResult(
                    socialLoginCallback, token,
                    it
                )
            },
                { error -> notifyTokenError(socialLoginCallback, error) })
    }

    /**
     * The steps run in strict order: fetch the consents, pass them with the token to
     * updateConsents, then fetch the profile again as an Observable. An error at any step skips
     * the rest and goes to notifyLoginError. Because of flatMap, each upstream emission starts the
     * next step.
     */
    private fun loginWithConsents(
        token: String,
        callback: SocialLoginCallback
    ) {
        consentSubscription = consentsService
            .fetchConsents()
            .flatMap { consentsService.updateConsents(token, it) }
            .flatMap { loginRadius.fetchUserProfile(token).toObservable() }
            .compose(observableSchedulers())
            .subscribe(
                { deliverConsentResult(callback, it) },
                { error -> notifyLoginError(callback, error) }
            )
    }

    /**
     * A -36 failure here is passed on and not retried, so the consent flow runs at most once per
     * token result. A failed result must carry a non-null error, otherwise the !! throws.
     */
    private fun deliverConsentResult(
        callback: SocialLoginCallback,
        result: SsoResult<UserInfo>
    ) {
        if (result.isSuccess) {
            callback.onResult(result)
        } else {
            callback.onResult(SsoResult.failure(result.error!!))
        }
    }

    /**
     * If a failed result carries a null error, the let block is skipped and the callback is never
     * called.
     */
    private fun handleTokenResult(
        callback: SocialLoginCallback,
        token: String,
        result: SsoResult<UserInfo>
    ) {
        if (result.isSuccess) {
            callback.onResult(result)
        } else {
            result.error?.let { error ->
                // Error -36: submit the consents first, then fetch the profile again.
                if (error.code == -36) {
                    loginWithConsents(token, callback)
                } else {
                    callback.onResult(SsoResult.failure(error))
                }
            }
        }
    }

    private fun notifyTokenError(
        callback: SocialLoginCallback,
        error: Throwable
    ) {
        callback.onResult(SsoResult.failure(errorMapper.map(error)))
    }

    /**
     * Handles errors from the consent chain, while notifyTokenError handles those from the first
     * profile fetch. Both map the error the same way.
     */
    private fun notifyLoginError(
        callback: SocialLoginCallback,
        error: Throwable
    ) {
        callback.onResult(SsoResult.failure(errorMapper.map(error)))
    }

    /**
     * Applies whatever scheduling the provider supplies. The type parameter lets one transformer
     * fit any element type.
     */
    private fun <T> singleSchedulers(): SingleTransformer<T, T> =
        schedulerProvider.singleTransformer()

    private fun <T> observableSchedulers(): ObservableTransformer<T, T> =
        schedulerProvider.observableTransformer()

    /**
     * Lets the token flow, which reports through onResult, deliver its result unchanged to
     * LoginCallback.onLoggedIn.
     */
    class LoginCallbackAdapter(private val loginCallback: LoginCallback) : SocialLoginCallback {
        override fun onResult(userInfo: SsoResult<UserInfo>) {
            loginCallback.onLoggedIn(userInfo)
        }
    }

     /**
      * Called by login2 after a successful credential login, and also usable with any access token
      * the caller already holds.
      */
     fun loginWithAccessToken(
        token: String,
        loginCallback: LoginCallback
    ) {
        loginWithToken(token, LoginCallbackAdapter(loginCallback))
    }

    companion object {
        /**
         * Every dependency comes from the AuthComponent in ComponentRegistry. The object is
         * returned as LoginCredentials, so callers see only that interface.
         */
        fun create(
            activity: Activity
        ): LoginCredentials {
            val component = ComponentRegistry.get(
                AuthComponent::class.java
            )

            return SocialLoginRepository(
                component.loginRadiusRepository(),
                activity = activity,
                errorMapper = component.errorMapper(),
                consentsService = component.consentsService(),
                schedulerProvider = component.schedulerProvider(),
                ssoTokenUtil = component.ssoTokenUtil()
            )
        }
    }
}
