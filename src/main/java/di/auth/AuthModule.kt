/*
 * Builds the sign-in layer. AuthRepositoryImpl is assembled from small service objects, most of
 * them lambdas or anonymous objects forwarding to the loginRadius repository, and SsoFlow is built
 * on that repository as the app's navigation. The loginRadius repository is built from the
 * endpoints, SsoConfig, error mapper and token util, and its SDK is initialised as soon as the
 * repository is created. The session store, token util, notice storage and error mapper each take
 * the app Context and are one instance per component.
 */
package di.auth

import android.content.Context
import app.auth.PasswordResetter
import app.auth2.AuthRepository
import app.auth2.PrefsSessionStore
import app.auth2.SessionStore
import app.auth3.AuthRepositoryImpl
import app.consents.ConsentsService
import app.login.ConsentForms
import app.token.SsoTokenUtil
import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import navigation.AuthNavigation
import navigation2.SsoFlow
import okhttp3.OkHttpClient
import scheduling.SchedulerProvider
import services.AccountVerificationService
import services.ClearSessionService
import services.ForgotPasswordService
import services.RefreshTokenService
import services.UserValidationService
import social.AuthErrorMapper
import social.RegistrationMapper
import social.SocialProviderRepository
import sso.SsoClient
import sso.SsoConfig
import sso.SsoResult
import ssonotice.SsoNoticeStorage
import app.ids2.AuthRepository as LoginRadiusRepository

/**
 * The sign-in layer: the app session (auth2/auth3) over the LoginRadius wrapper (ids2), whose
 * calls back the session's services.
 */
@Module
object AuthModule {

    /**
     * Clearing the session only clears the SSO token util. User validation, account verification
     * calls and token refresh go through the loginRadius repository, while forgot-password uses a
     * separate PasswordResetter.
     */
    @Provides
    @Singleton
    fun provideAuthRepository(
        context: Context,
        sessionStore: SessionStore,
        ssoTokenUtil: SsoTokenUtil,
        ssoNoticeStorage: SsoNoticeStorage,
        loginRadius: LoginRadiusRepository,
        errorMapper: AuthErrorMapper,
        ssoClient: SsoClient,
        schedulerProvider: SchedulerProvider
    ): AuthRepository = AuthRepositoryImpl(
        sessionStore,
        ClearSessionService { ssoTokenUtil.clear() },
        forgotPasswordService(errorMapper, schedulerProvider),
        UserValidationService { loginRadius.getCurrentUser() },
        ssoNoticeStorage,
        object : AccountVerificationService {
            override fun verify(token: String) = loginRadius.verifyAccount(token)
            override fun resendVerification(email: String) = loginRadius.requestPasswordReset(email)
        },
        ssoClient,
        context,
        ssoTokenUtil,
        RefreshTokenService { loginRadius.fetchSsoLinks() },
        schedulerProvider
    )

    /**
     * Each request starts a new PasswordResetter call, moved onto the provider's schedulers.
     * Errors reach the callback as an SsoResult failure built with the error mapper, and each
     * success emission is passed on as it is.
     */
    private fun forgotPasswordService(errorMapper: AuthErrorMapper, schedulerProvider: SchedulerProvider) =
        ForgotPasswordService { email, callback ->
            PasswordResetter().requestPasswordReset(email)
                .compose(schedulerProvider.observableTransformer())
                .subscribe({ callback.onResult(it) }, { callback.onResult(SsoResult.failure(errorMapper.map(it))) })
        }

    /** One flow for the app, so the screen that finishes a sign-in reaches the callback of the one that started it. */
    @Provides
    @Singleton
    fun provideAuthNavigation(authRepository: AuthRepository, ssoNoticeStorage: SsoNoticeStorage, context: Context): AuthNavigation =
        SsoFlow(authRepository, ssoNoticeStorage, context)

    /**
     * Unscoped, so each injection gets a new adapter that forwards both calls to the singleton
     * loginRadius repository.
     */
    @Provides
    fun provideConsentsService(loginRadius: LoginRadiusRepository): ConsentsService = object : ConsentsService {
        override fun fetchConsents() = loginRadius.getConsentForms()
        override fun updateConsents(accessToken: String, consents: ConsentForms) = loginRadius.updateConsents(accessToken, consents)
    }

    /**
     * Maps each SsoClient call to a loginRadius method under a different name; for example,
     * checkUserStatus calls isAccountLinked.
     */
    @Provides
    @Singleton
    fun provideSsoClient(loginRadius: LoginRadiusRepository): SsoClient = object : SsoClient {
        override fun updateProfile(accessToken: String, nickname: String) = loginRadius.updateNickname(accessToken, nickname)
        override fun changePassword(accessToken: String, newPassword: String, confirmPassword: String) =
            loginRadius.resetPassword(accessToken, newPassword, confirmPassword)
        override fun updateNickname(nickname: String, context: Context) = loginRadius.updateDisplayName(nickname, context)
        override fun fetchUserInfo(accessToken: String) = loginRadius.fetchUserProfile(accessToken)
        override fun checkUserStatus(userId: String, accessToken: String) = loginRadius.isAccountLinked(userId, accessToken)
    }

    /**
     * initializeSdk runs inside apply on the new instance, so it runs on first injection and,
     * because the repository is a singleton, once per component. SocialProviderRepository and
     * RegistrationMapper are built here and not shared.
     */
    @Provides
    @Singleton
    fun provideLoginRadiusRepository(
        context: Context,
        ssoConfig: SsoConfig,
        endpoints: LoginRadiusRemoteService.Endpoints,
        errorMapper: AuthErrorMapper,
        ssoTokenUtil: SsoTokenUtil
    ): LoginRadiusRepository = LoginRadiusRepository.AuthRepositoryImpl(
        context,
        ssoConfig,
        SocialProviderRepository(ssoConfig, endpoints),
        RegistrationMapper(),
        endpoints,
        errorMapper,
        ssoTokenUtil
    ).apply { initializeSdk() }

    /**
     * readAddresses(context) runs first, before the Retrofit builder is created. The builder uses
     * a new OkHttpClient rather than one from the graph.
     */
    @Provides
    @Singleton
    fun provideEndpoints(context: Context, moshi: Moshi): LoginRadiusRemoteService.Endpoints =
        LoginRadiusRemoteService.run {
            readAddresses(context)
            createRetrofitBuilder(OkHttpClient(), moshi).build().create(LoginRadiusRemoteService.Endpoints::class.java)
        }

    /**
     * The backend keys are not part of this repository (the API key is a placeholder the SDK
     * stand-in accepts); links in its emails open the app's /auth path.
     */
    @Provides
    fun provideSsoConfig(context: Context) = SsoConfig(
        apiKey = "stand-in",
        siteName = "essexlive",
        verificationUrl = "https://jaltevio.example/auth",
        resetPasswordUrl = "https://jaltevio.example/auth",
        secretKey = "",
        packageName = context.packageName,
        publication = "essexlive"
    )

    @Provides
    @Singleton
    fun provideErrorMapper(context: Context) = AuthErrorMapper(context)

    /**
     * One PrefsSessionStore per component, so AuthRepositoryImpl and every other injector read the
     * same session.
     */
    @Provides
    @Singleton
    fun provideSessionStore(context: Context): SessionStore = PrefsSessionStore(context)

    /**
     * Shared by the session-clearing service, the loginRadius repository and AuthRepositoryImpl,
     * so clearing it is seen by all three.
     */
    @Provides
    @Singleton
    fun provideSsoTokenUtil(context: Context) = SsoTokenUtil(context)

    @Provides
    @Singleton
    fun provideSsoNoticeStorage(context: Context) = SsoNoticeStorage(context)
}
