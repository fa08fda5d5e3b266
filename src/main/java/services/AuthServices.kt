package services

import callbacks.ForgotPasswordCallback
import common.EmailVerificationInfo
import io.reactivex.Observable
import io.reactivex.Single
import sso.SsoResult
import sso.UserInfo

/** Ends the sign-in backend's session (the stored tokens). */
fun interface ClearSessionService {
    fun clear()
}

fun interface ForgotPasswordService {
    fun requestPasswordReset(email: String, callback: ForgotPasswordCallback)
}

/** Checks the stored session against the backend and answers with the current profile. */
fun interface UserValidationService {
    fun validate(): Single<SsoResult<UserInfo>>
}

/** Answers with the new access token first and the new refresh token second. */
fun interface RefreshTokenService {
    fun refreshToken(): Single<SsoResult<Pair<String, String>>>
}

interface AccountVerificationService {
    fun verify(token: String): Observable<SsoResult<UserInfo>>
    fun resendVerification(email: String): Observable<SsoResult<EmailVerificationInfo>>
}
