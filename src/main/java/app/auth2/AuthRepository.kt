/*
 * Declares the authentication contract: sign-in and token checks, SSO and credential login,
 * sign-out and session clearing, profile, nickname and password operations, and streams of SSO
 * events and auth state. Calls that fetch or change remote data return RxJava types wrapping
 * SsoResult, while login and registration report through callback interfaces.
 */
package app.auth2

import com.jaltevio.domain.model.auth.SsoEvent

import common.ResultOptional

import sso.SsoResult
import sso.UserInfo

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import callbacks.ForgotPasswordCallback
import callbacks.RegisterCallback
import callbacks.SsoDialogCallback

import reactive.UserInfoSubject

interface AuthRepository {

    fun isSignedIn(): Boolean

    fun isTokenValid(): Boolean

    fun registerListener(purpose: String, listener: ForgotPasswordCallback)

    fun login(user: UserInfo, listener: SsoDialogCallback)

    fun signOut()

    fun loginWithCredentials(userName: String, pwd: String)

    fun validate(): Completable

    fun refreshToken()

    fun handleSsoEvent(it: SsoResult<UserInfo>, origin: SsoEvent.SsoEventOrigin)

    fun storeUser(user: UserInfo)

    fun getAccessToken(): String

    fun saveProfile(accessToken: String, nickname: String): Observable<SsoResult<Boolean>>

    fun fetchUserProfile(accessToken: String): Single<SsoResult<UserInfo>>

    fun clearSession()

    fun checkNickname(nickname: String): Observable<SsoResult<Boolean>>

    fun applyUpdate(registerCallback: RegisterCallback, it: SsoResult<UserInfo>)

    fun requestPasswordReset(email: String): Observable<SsoResult<Unit>>

    /**
     * Both the new password and its confirmation are passed in, so any check that they match
     * belongs to the implementation.
     */
    fun changePassword(
        accessToken: String,
        newPassword: String,
        confirmPassword: String
    ): Observable<SsoResult<Boolean>>

    fun fetchCurrentUser(): Single<SsoResult<UserInfo>>

    fun fetchUser(token: String): Observable<SsoResult<UserInfo>>

    fun observeSsoEvents(): Observable<SsoEvent>

    fun observeAuthState(): UserInfoSubject<ResultOptional<UserInfo>>
}
