/*
 * Declares the authentication operations the app uses and implements them on top of the
 * LoginRadius SDK and a set of single-purpose helpers. AuthRepositoryImpl holds the SSO
 * configuration, remote endpoints, error mapper and token utility, and most of its methods build a
 * fresh helper per call and return that helper's Rx stream unchanged. initializeSdk must run
 * before getSsoProviders, createNativeLogin or createWebLogin, because those check
 * LoginRadiusSDK.validate() first. Registration chains three steps in order: fetch a sott, fetch
 * the consent forms, then register with both.
 */
package app.ids2

import android.content.Context

import app.auth.AccountDeleter
import app.auth.ConsentAcceptor
import app.auth.ConsentFetcher
import app.auth.EmailVerifier
import app.auth.NicknameChecker
import app.auth.PasswordResetRepository
import app.auth.ProfileReader
import app.auth.RefreshTokenRepository
import app.auth.ResendVerificationRepository
import app.auth.SottRepository
import app.auth.SsoRegistrationRepository
import app.auth.UsernameRepository

import app.auth3.R

import app.login.ConsentForms

import app.mapper.RegisterMapper

import sso.ApiError
import sso.SocialNetwork
import sso.SsoConfig
import sso.SsoResult
import sso.UserInfo

import app.token.SsoTokenUtil

import com.loginradius.androidsdk.helper.LoginRadiusSDK
import com.jaltevio.auth.data.api.LoginRadiusRemoteService

import io.reactivex.Observable
import io.reactivex.Single

import social.AuthErrorMapper
import social.RegistrationObject
import social.SocialProviderRepository

interface AuthRepository {

    fun getSsoProviders(): Observable<SsoResult<List<SocialNetwork>>>
    fun register(loginRadiusRegistrationObject: RegistrationObject): Observable<SsoResult<UserInfo>>
    fun getConsentForms(): Observable<ConsentForms>
    fun requestPasswordReset(email: String): Observable<SsoResult<Unit>>
    fun getCurrentUser(): Single<SsoResult<UserInfo>>
    fun fetchUserProfile(accessToken: String): Single<SsoResult<UserInfo>>
    fun updateDisplayName(nickname: String?, context: Context): Observable<SsoResult<Boolean>>
    fun updateNickname(accessToken: String, nickname: String): Observable<SsoResult<Boolean>>
    fun resetPassword(
        resetToken: String,
        newPassword: String,
        confirmNewPassword: String
    ): Observable<SsoResult<Boolean>>

    fun updateConsents(accessToken: String, consents: ConsentForms): Observable<SsoResult<Boolean>>
    fun isAccountLinked(accountId: String, accessToken: String): Single<SsoResult<Boolean>>
    fun fetchSsoLinks(): Single<SsoResult<Pair<String, String>>>
    fun verifyAccount(verifyToken: String): Observable<SsoResult<UserInfo>>

    fun createNativeLogin(): LoginRadiusSDK.NativeLogin
    fun createWebLogin(): LoginRadiusSDK.WebLogin

    /**
     * Nested in the interface, so outside code refers to it as AuthRepository.AuthRepositoryImpl;
     * the stored context is used for error strings and consent acceptance.
     */
    class AuthRepositoryImpl(
        private val context: Context,
        private val ssoConfig: SsoConfig,
        private val ssoProvidersRepository: SocialProviderRepository,
        private val registerMapper: RegisterMapper<RegistrationObject>,
        private val remoteService: LoginRadiusRemoteService.Endpoints,
        private val errorMapper: AuthErrorMapper,
        private val ssoTokenUtil: SsoTokenUtil
    ) : AuthRepository {
        private var apiKey: String? = null

        /**
         * Copies the API key, site name, verification URL and reset-password URL from ssoConfig
         * into the SDK's global setup.
         */
        fun initializeSdk() {
            apiKey = ssoConfig.apiKey
            val loginRadius = LoginRadiusSDK.Initialize()
            loginRadius.setApiKey(ssoConfig.apiKey)
            loginRadius.setSiteName(ssoConfig.siteName)
            loginRadius.setVerificationUrl(ssoConfig.verificationUrl)
            loginRadius.setResetPasswordUrl(ssoConfig.resetPasswordUrl)

        }

        /**
         * require throws IllegalArgumentException right away, before any Observable is built, so
         * the failure reaches the caller as an exception and not through onError.
         */
        private fun requireInitialization() {
            require(isSdkInitialized()) { "LoginRadius must be initialized before use" }
        }

        override fun getSsoProviders(): Observable<SsoResult<List<SocialNetwork>>> {
            requireInitialization()
            // toObservable adapts the provider repository's stream to the Observable type the
            // interface declares.
            return ssoProvidersRepository.getSocialProviders().toObservable()
        }

        override fun getConsentForms(): Observable<ConsentForms> =
            ConsentFetcher(remoteService).fetchConsents(ssoConfig.apiKey)

        // Fetches a fresh sott on every call before registering
        override fun register(loginRadiusRegistrationObject: RegistrationObject): Observable<SsoResult<UserInfo>> {
            // sott is written in the first flatMap and read in the second, which is only reached
            // after getConsentForms emits, so the value is always set by the time register2 runs.
            var sott = ""
            return getSott()
                .flatMap { sottResult: SsoResult<String> ->
                    if (sottResult.isSuccess) {
                        // A successful result must carry non-null data; a null here throws inside
                        // flatMap, and RxJava delivers that as an error on the returned
                        // Observable.
                        sott = sottResult.data!!
                    } else TODO("handle sott request errors")
                    getConsentForms()
                }
                .flatMap { consentForms: ConsentForms ->
                    val ssoRegistrationRepository = SsoRegistrationRepository(ssoConfig)
                    // A new SsoRegistrationRepository is created for every consent-forms emission,
                    // and it gets both mappers so it can convert the request and any errors.
                    ssoRegistrationRepository.register2(
                        sott,
                        consentForms,
                        loginRadiusRegistrationObject,
                        errorMapper,
                        registerMapper
                    )
                }
        }

        /**
         * No sott is cached, because a new SottRepository is built and queried on each call.
         */
        private fun getSott(): Observable<SsoResult<String>> {
            val sottRepository = SottRepository(ssoConfig, remoteService)
            return sottRepository.fetchSott()
        }

        override fun requestPasswordReset(email: String): Observable<SsoResult<Unit>> {
            val resendVerificationRepository = ResendVerificationRepository()
            return resendVerificationRepository.resendVerification(email, errorMapper)
        }

        /**
         * An empty stored token skips the network: the Single emits a failure SsoResult whose
         * message comes from a string resource, instead of signalling an Rx error. Any other token
         * goes on to fetchUserProfile.
         */
        override fun getCurrentUser(): Single<SsoResult<UserInfo>> {
            val accessToken = ssoTokenUtil.accessToken
            return if (accessToken.isEmpty()) {
                Single.just(
                    SsoResult.failure(
                        ApiError.Builder(-40)
                            .message(context.resources.getString(R.string.trinity_mirror_error_empty_token_error))
                            .build()
                    )
                )
            } else fetchUserProfile(accessToken)
        }

        /**
         * A new ProfileReader is built with the config and error mapper for every read.
         */
        override fun fetchUserProfile(accessToken: String): Single<SsoResult<UserInfo>> {
            val profileReader = ProfileReader(ssoConfig, errorMapper)
            return profileReader.readProfile(accessToken)
        }

        /**
         * Uses the context passed in rather than the stored one; a null nickname is passed on to
         * NicknameChecker.checkNickname unchanged.
         */
        override fun updateDisplayName(
            nickname: String?,
            context: Context
        ): Observable<SsoResult<Boolean>> {
            val usernameRepository = NicknameChecker()
            return usernameRepository.checkNickname(nickname, errorMapper, context)
        }

        override fun updateNickname(accessToken: String, nickname: String): Observable<SsoResult<Boolean>> {
            val usernameRepository = UsernameRepository(errorMapper)
            return usernameRepository.updateUsername(accessToken, nickname)
        }

        override fun resetPassword(resetToken: String, newPassword: String, confirmNewPassword: String): Observable<SsoResult<Boolean>> {
            val resetPasswordRepository = PasswordResetRepository(errorMapper)
            return resetPasswordRepository.resetPassword(resetToken, newPassword, confirmNewPassword)
        }

        /**
         * The consent request is sent with the configured API key along with the user's access
         * token.
         */
        override fun updateConsents(accessToken: String, consents: ConsentForms): Observable<SsoResult<Boolean>> {
            val consentRepository = ConsentAcceptor(context, remoteService)
            return consentRepository.acceptConsents(ssoConfig.apiKey, accessToken, consents)
        }

        override fun isAccountLinked(accountId: String, accessToken: String): Single<SsoResult<Boolean>> {
            val socialRepository = AccountDeleter(remoteService)
            return socialRepository.deleteAccount(accountId, accessToken, ssoConfig.secretKey)
        }

        override fun fetchSsoLinks(): Single<SsoResult<Pair<String, String>>> {
            val refreshTokenRepository = RefreshTokenRepository(ssoTokenUtil, remoteService)
            return refreshTokenRepository.refreshTokens(ssoConfig.secretKey)
        }

        /**
         * EmailVerifier receives the token utility as well as the config, and the error mapper is
         * passed with the verify token.
         */
        override fun verifyAccount(verifyToken: String): Observable<SsoResult<UserInfo>> {
            val verifyEmail = EmailVerifier(ssoConfig, ssoTokenUtil)
            return verifyEmail.verifyEmail2(verifyToken, errorMapper)
        }

        /**
         * Each call returns a new login object after the initialization check.
         */
        override fun createNativeLogin(): LoginRadiusSDK.NativeLogin {
            requireInitialization()
            return LoginRadiusSDK.NativeLogin().apply { setRequired(false) }
        }
        override fun createWebLogin(): LoginRadiusSDK.WebLogin {
            requireInitialization()
            return LoginRadiusSDK.WebLogin().apply { setRequired(false) }
        }

        /**
         * validate() reads the SDK's global state, so this returns true once any initialization
         * has run, not only this instance's initializeSdk.
         */
        fun isSdkInitialized(): Boolean = LoginRadiusSDK.validate()
    }


}
