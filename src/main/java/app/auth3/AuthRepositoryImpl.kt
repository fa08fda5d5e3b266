/*
 * Acts as the app's authentication repository: it wraps the SSO client and several account
 * services, keeps the signed-in user in the session store, and announces logins, logouts,
 * registrations, verifications and profile changes as SsoEvent values. At construction it merges
 * one read of the stored session with that event stream into userInfoSubject, so observers of
 * observeAuthState see the current user or an empty value. validate reads the stored session and
 * asks the validation service about it. Depending on the error code returned, it refreshes tokens,
 * logs the user out with a saved notice, or updates the stored user. Methods that change the
 * session write to the store before they emit the matching event.
 */
package app.auth3

import android.annotation.SuppressLint
import android.content.Context

import com.jaltevio.domain.model.auth.SsoEvent

import services.AccountVerificationService
import services.ClearSessionService
import services.ForgotPasswordService
import services.RefreshTokenService
import ssonotice.SsoNoticeStorage
import services.UserValidationService

import sso.SsoResult
import sso.UserInfo

import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleTransformer

import java.io.IOException

import callbacks.ForgotPasswordCallback
import callbacks.RegisterCallback
import callbacks.SsoDialogCallback

import subjects.SsoEventSubject
import reactive.UserInfoSubject

import common.EmailVerificationInfo

import app.token.SsoTokenUtil

import logging.Logger

import scheduling.SchedulerProvider

import sso.SsoClient

import app.auth2.AuthRepository
import app.auth2.SessionStore

import common.ResultOptional

@Suppress("TooManyFunctions", "LongParameterList")
class AuthRepositoryImpl(
    private val profileStorage: SessionStore,
    private val clearSessionService: ClearSessionService,
    private val forgotPasswordService: ForgotPasswordService,
    private val userValidationService: UserValidationService,
    private val ssoNoticeStorage: SsoNoticeStorage,
    private val accountVerificationService: AccountVerificationService,
    private val loginRadiusSdk: SsoClient,
    private val context: Context,
    private val ssoTokenUtil: SsoTokenUtil,
    private val refreshTokenService: RefreshTokenService,
    private val schedulerProvider: SchedulerProvider
) : AuthRepository {

    /**
     * Hot stream of session changes. Methods that change the session push to it after updating
     * profileStorage, and setupUserInfoSubject feeds it into userInfoSubject.
     */
    private val ssoEvents: SsoEventSubject<SsoEvent> = SsoEventSubject.create()

    /**
     * Starts as an empty ResultOptional, so a subscriber gets a value before the stored session
     * has been read.
     */
    private val userInfoSubject: UserInfoSubject<ResultOptional<UserInfo>> =
        UserInfoSubject.createDefault(ResultOptional.empty())

    init {
        // Must stay below the ssoEvents and userInfoSubject declarations, because property
        // initializers and init blocks run in declaration order and setup subscribes to one
        // subject and emits into the other.
        setupUserInfoSubject()
    }

    /**
     * Applies IO and main thread schedulers for Completable operations.
     */
    private val applyCompletableSchedulers = { upstream: Completable ->
        upstream
            .subscribeOn(schedulerProvider.ioScheduler())
            .observeOn(schedulerProvider.mainScheduler())
    }

    /**
     * Applies the IO scheduler for both subscription and observation of Single operations.
     */
    private fun <T> applySingleSchedulers(upstream: Single<T>): Single<T> =
        upstream
            .subscribeOn(schedulerProvider.ioScheduler())
            .observeOn(schedulerProvider.ioScheduler())

    /**
     * Clears local storage and the session service first and emits loggedOut last, so observers
     * reacting to the event already find no stored session.
     */
    private fun logoutUser(userInfo: UserInfo) {
        profileStorage.clear()
        clearSession()
        ssoEvents.onNext(SsoEvent.loggedOut(userInfo))
    }

    /**
     * Dispatches on the error code of the validation result. -41 tries a token refresh. -40 logs
     * out only when the stored user is not verified. -38, -37, -28 and -21 save the error message
     * as a notice and then log out. Any other code leaves the session alone. The error must be
     * non-null, and ssoResult.data must be non-null on the logout paths, or `!!` throws.
     */
    private fun handleValidationError(
        ssoResult: SsoResult<UserInfo>,
        userInfoResult: SsoResult<UserInfo>
    ) {
        // SSO error codes reported by the validation result
        when (userInfoResult.error!!.code) {
            -41 -> refreshSession(ssoResult)
            -40 -> {
                if (!ssoResult.data!!.isVerified) {
                    ssoNoticeStorage.add(userInfoResult.error!!.message)
                    logoutUser(ssoResult.data!!)
                }
            }
            -38, -37, -28, -21 -> {
                ssoNoticeStorage.add(userInfoResult.error!!.message)
                logoutUser(ssoResult.data!!)
            }
        }
    }

    /**
     * Failed results are ignored. On success, data must be non-null, and the store is written
     * before accountVerified is emitted.
     */
    private fun saveVerifiedUser(ssoResult: SsoResult<UserInfo>) {
        if (ssoResult.isSuccess) {
            val userInfo = ssoResult.data!!

            profileStorage.updateSession(userInfo)
            ssoEvents.onNext(SsoEvent.accountVerified(userInfo))
        }
    }

    /**
     * blockingGet blocks the calling thread until the refresh call answers. The catch logs an
     * IOException and yields null, which leads to the sign-out branch.
     */
    private fun refreshSession(ssoResult: SsoResult<UserInfo>) {
        val refreshToken = try {
            refreshTokenService.refreshToken()
                .compose(singleSchedulers())
                .blockingGet()
                .data
        } catch (exception: IOException) {
            Logger.error(exception)
            null
        }

        if (refreshToken != null) {
            // The first element is stored as the access token and the second as the refresh token;
            // either element not being a String throws ClassCastException.
            loginWithCredentials(refreshToken.first as String, refreshToken.second as String)

            // Validation runs again with the new tokens and is checked against the original stored
            // result. The chain is fire-and-forget: errors are logged and swallowed, and a further
            // -41 leads back into refreshSession.
            userValidationService.validate()
                .flatMapCompletable { validateAndUpdate(it, ssoResult) }
                .compose(completableSchedulers())
                .subscribeOn(schedulerProvider.ioScheduler())
                .observeOn(schedulerProvider.ioScheduler())
                .doOnError { Logger.error(it) }
                .onErrorComplete()
                .subscribe()
        } else {
            // signOut swallows its own exceptions, so a failed refresh ends here without reporting
            // an error.
            signOut()
        }
    }

    @SuppressLint("CheckResult")
    private fun setupUserInfoSubject() {
        Logger.debug(">>> Setting up info subject")

        // The Disposable is discarded, so the subscription lasts as long as the source streams.
        // fetchCurrentUser has no scheduler, so the stored session is read synchronously while the
        // constructor runs, and later events arrive on whichever thread calls ssoEvents.onNext.
        Observable.merge(
            fetchCurrentUser().map { wrapUserInfo(it) }.toObservable(),
            observeSsoEvents().map { mapEventToResult(it) }
        )
            .doOnNext { logUserInfoUpdate(it) }
            .subscribe { emitUserInfo(it) }
    }

    /**
     * Wraps an SSO [UserInfo] result into a [ResultOptional], preserving the nullability of its data.
     */
    private fun wrapUserInfo(it: SsoResult<UserInfo>): ResultOptional<UserInfo> =
        ResultOptional.of(it.data)

    /**
     * Maps an [SsoEvent] to a [ResultOptional], mapping sign-out events to an empty result.
     */
    private fun mapEventToResult(event: SsoEvent): ResultOptional<UserInfo> = when (event) {
        is SsoEvent.SignedOut -> ResultOptional.empty()
        is SsoEvent.SignedIn -> ResultOptional.of(event.userInfo)
        else -> ResultOptional.of(event.userInfo)
    }

    /**
     * Validates [userInfoResult] using the validation service, updating the session on success.
     */
    private fun validateUser(userInfoResult: SsoResult<UserInfo>): Completable =
        userValidationService.validate()
            .flatMapCompletable { validateAndUpdate(it, userInfoResult) }

    /**
     * Callback invoked when the validation service returns [validateResult].
     * Saves user info on success, or handles the validation error otherwise.
     */
    private fun onUserValidated(
        validateResult: SsoResult<UserInfo>,
        userInfoResult: SsoResult<UserInfo>
    ) {
        // handleValidationError takes the stored session result first and the validation result
        // second, which is the reverse of this method's parameter order.
        if (validateResult.isSuccess) saveUserInfo(validateResult)
        else handleValidationError(userInfoResult, validateResult)
    }

    /**
     * Validates a [UserInfo] result, logging the stored user out if it is already a failure.
     */
    private fun validateUserInfo(userInfoResult: SsoResult<UserInfo>): Completable =
        if (userInfoResult.isSuccess) validateUser(userInfoResult)
        else Completable.fromAction { clearOnFailure(userInfoResult) }

    /**
     * Logs out the user contained in [userInfoResult], if any.
     */
    private fun clearOnFailure(userInfoResult: SsoResult<UserInfo>) {
        // A failed result with null data completes without any effect.
        userInfoResult.data?.let { logoutUser(it) }
    }

    /**
     * Builds a [Completable] that applies [onUserValidated] when the validation result arrives.
     */
    private fun validateAndUpdate(
        validateResult: SsoResult<UserInfo>,
        userInfoResult: SsoResult<UserInfo>
    ): Completable = Completable.fromAction { onUserValidated(validateResult, userInfoResult) }

    /**
     * Persists the verified user and emits the new session.
     */
    private fun handleVerifiedAccount(ssoResult: SsoResult<UserInfo>) {
        saveVerifiedUser(ssoResult)
    }

    /**
     * Emits a new user info result to the subject.
     */
    private fun emitUserInfo(value: ResultOptional<UserInfo>) {
        userInfoSubject.onNext(value)
    }

    /**
     * Logs when the user info subject is updated.
     */
    private fun logUserInfoUpdate(value: ResultOptional<UserInfo>) {
        Logger.debug(">>> User Info Subject Updated")
    }

    /**
     * Single scheduler transformer that applies IO/IO threading for the chain.
     */
    private fun <T> singleSchedulers(): SingleTransformer<T, T> =
        SingleTransformer<T, T> { applySingleSchedulers(it) }

    /**
     * Completable scheduler transformer that applies IO/main threading for the chain.
     */
    private fun completableSchedulers(): CompletableTransformer =
        CompletableTransformer { applyCompletableSchedulers(it) }

    override fun fetchUser(token: String): Observable<SsoResult<UserInfo>> =
        accountVerificationService.verify(token).doOnNext {
            // Runs for each emission before downstream sees it. Only successful results update the
            // session and emit accountVerified.
            handleVerifiedAccount(it)
        }

    /**
     * Save profile details
     */
    override fun saveProfile(accessToken: String, nickname: String): Observable<SsoResult<Boolean>> =
        loginRadiusSdk.updateProfile(accessToken, nickname)

    /**
     * Change Password
     */
    override fun changePassword(
        accessToken: String,
        newPassword: String,
        confirmPassword: String
    ): Observable<SsoResult<Boolean>> =
        loginRadiusSdk.changePassword(accessToken, newPassword, confirmPassword)

    /**
     * Sign out. Clear the user storage.
     */
    override fun signOut() {
        // The user is read before clearing so the logout event can carry it. Any exception from
        // storage, emission or clearSession is swallowed, and the steps after the failing one are
        // skipped.
        try {
            val userInfo = profileStorage.getSession().data
            profileStorage.clear()
            ssoEvents.onNext(SsoEvent.loggedOut(userInfo))
            clearSession()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Updates user's profile details in the local storage
     */
    override fun storeUser(userInfo: UserInfo) {
        // The store is written before profileUpdated is emitted, so listeners reading storage see
        // the new profile.
        profileStorage.setSession(userInfo)
        ssoEvents.onNext(SsoEvent.profileUpdated(userInfo))
    }

    /**
     * Update nickname. Triggered from edit profile
     */
    override fun checkNickname(nickname: String): Observable<SsoResult<Boolean>> =
        loginRadiusSdk.updateNickname(nickname, context)

    /**
     * Returns user info based on the access token
     *
     * @param accessToken Access to authenticate the user
     * @return A single emission with the request result.
     */
    override fun fetchUserProfile(accessToken: String): Single<SsoResult<UserInfo>> =
        loginRadiusSdk.fetchUserInfo(accessToken).doOnSuccess {
            // Failed results pass through unchanged, with nothing stored or emitted.
            if (it.isSuccess) saveUserInfoAndEmit(it)
        }

    override fun login(userInfo: UserInfo, callback: SsoDialogCallback) {
        // The result reaches the callback only on success. Errors are only logged, so the callback
        // is not called on failure, and the Disposable is discarded.
        loginRadiusSdk.checkUserStatus(userInfo.userId, ssoTokenUtil.getAccessToken())
            .compose(schedulerProvider.singleTransformer())
            .subscribe({ notifyCallback(callback, userInfo, it) }, { Logger.error(it) })
    }

    override fun handleSsoEvent(ssoResult: SsoResult<UserInfo>, ssoOrigin: SsoEvent.SsoEventOrigin) {
        // Failed results are dropped silently. On success, the origin travels with the loggedIn
        // event.
        if (ssoResult.isSuccess) {
            val userInfo = ssoResult.data!!
            profileStorage.updateSession(userInfo)
            ssoEvents.onNext(SsoEvent.loggedIn(userInfo, ssoOrigin))
        }
    }

    override fun loginWithCredentials(accessToken: String, refreshToken: String) {
        // Only the tokens are stored; no session update or event follows.
        ssoTokenUtil.saveAccessToken(accessToken)
        ssoTokenUtil.saveRefreshToken(refreshToken)
    }

    override fun applyUpdate(callback: RegisterCallback, ssoResult: SsoResult<UserInfo>) {
        if (ssoResult.isSuccess) {
            val userInfo = ssoResult.data!!
            profileStorage.updateSession(userInfo)
            ssoEvents.onNext(SsoEvent.registered(userInfo))
        }

        // The callback runs for both success and failure, after the session update and the
        // registered event on success.
        callback.onRegistered(ssoResult)
    }

    /**
     * No scheduler is applied here, so the caller decides threading. The stored session is read
     * when the Completable is subscribed.
     */
    override fun validate(): Completable =
        fetchCurrentUser().flatMapCompletable { validateUserInfo(it) }

    private fun notifyCallback(
        callback: SsoDialogCallback,
        userInfo: UserInfo,
        result: SsoResult<Boolean>
    ) {
        callback.onDialogResult(userInfo, result)
    }

    private fun saveUserInfo(ssoResult: SsoResult<UserInfo>) {
        // Updates storage without emitting an event, so userInfoSubject does not change after a
        // successful validation.
        profileStorage.updateSession(ssoResult.data!!)
    }

    private fun saveUserInfoAndEmit(ssoResult: SsoResult<UserInfo>) {
        val userInfo = ssoResult.data!!
        profileStorage.updateSession(userInfo)
        ssoEvents.onNext(SsoEvent.userInfoFetched(userInfo))
    }

    override fun registerListener(email: String, forgotPasswordCallback: ForgotPasswordCallback) =
        forgotPasswordService.requestPasswordReset(email, forgotPasswordCallback)

    override fun requestPasswordReset(email: String): Observable<SsoResult<EmailVerificationInfo>> =
        accountVerificationService.resendVerification(email)

    override fun isSignedIn(): Boolean = profileStorage.isSessionValid()

    override fun getAccessToken(): String = ssoTokenUtil.getAccessToken()

    /**
     * Deferred: the session is read again on each subscription, on the subscribing thread.
     */
    override fun fetchCurrentUser(): Single<SsoResult<UserInfo>> =
        Single.fromCallable { profileStorage.getSession() }

    override fun observeAuthState(): UserInfoSubject<ResultOptional<UserInfo>> = userInfoSubject

    /**
     * True only while a session exists and no refresh is in progress.
     */
    override fun isTokenValid(): Boolean = isSignedIn() && !profileStorage.isRefreshing()

    override fun refreshToken() {
        // Only clears the stored profile. No event is emitted, so userInfoSubject keeps its last
        // value.
        profileStorage.clear()
    }

    override fun clearSession() {
        clearSessionService.clear()
    }

    /**
     * The Observable return type lets callers subscribe to events but not push them.
     */
    override fun observeSsoEvents(): Observable<SsoEvent> = ssoEvents
}
