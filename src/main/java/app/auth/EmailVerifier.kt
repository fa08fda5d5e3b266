/*
 * Verifies an email with a verification token through the LoginRadius SDK, stores the returned
 * tokens and emits the user's profile as an SsoResult. verifyEmail2 wraps the SDK callback in an
 * Observable. saveTokens runs before the profile is mapped, so the tokens are stored by the time
 * success is emitted.
 */
package app.auth

import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.VerifyEmailResponse
import io.reactivex.Observable
import app.token.SsoTokenUtil
import social.AuthErrorMapper
import social.ProfileMapper
import sso.SsoConfig
import sso.SsoResult
import sso.UserInfo

class EmailVerifier(private val ssoConfig: SsoConfig, private val ssoTokenUtil: SsoTokenUtil) {
    private fun saveTokens(accessToken: String, refreshToken: String) {
        ssoTokenUtil.saveAccessToken(accessToken)
        ssoTokenUtil.saveRefreshToken(refreshToken)
    }

    fun verifyEmail2(verifyToken: String, errorMapper: AuthErrorMapper): Observable<SsoResult<UserInfo>> {
        val queryParams = QueryParams().apply { setVtoken(verifyToken) }
        val publicationName = ssoConfig.publicationName()
        // Each subscription starts a new SDK call. The stream emits one result and never calls
        // onComplete, and failures arrive as SsoResult.failure rather than onError.
        return Observable.create { emitter ->
            AuthenticationAPI().verifyEmail(queryParams, object : AsyncHandler<VerifyEmailResponse> {
                override fun onSuccess(response: VerifyEmailResponse) {
                    saveTokens(response.data.accessToken, response.data.refreshToken)
                    val profileData = response.data.profile
                    val userInfo = ProfileMapper.mapUltimateProfile(profileData, publicationName)
                    emitter.onNext(SsoResult.success(userInfo))
                }

                override fun onFailure(error: Throwable, errorcode: String) {
                    emitter.onNext(SsoResult.failure(errorMapper.map(error)))
                }
            })
        }
    }
}
