/*
 * Reads the full user profile for an access token through the LoginRadius SDK and maps it into
 * UserInfo for the configured publication.
 */
package app.auth

import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import io.reactivex.Single
import social.AuthErrorMapper
import social.ProfileMapper
import sso.SsoConfig
import sso.SsoResult
import sso.UserInfo

class ProfileReader(private val ssoConfig: SsoConfig, private val errorMapper: AuthErrorMapper) {
    fun readProfile(accessToken: String): Single<SsoResult<UserInfo>> {
        val queryParams = QueryParams().apply { setAccess_token(accessToken) }
        val publicationName = ssoConfig.publicationName()
        // Both callbacks call onSuccess, so SDK failures never reach the Single as errors and
        // instead arrive as SsoResult.failure built by errorMapper. The publication name is read
        // when readProfile is called, not when the Single is subscribed.
        return Single.create { emitter ->
            AuthenticationAPI().readAllUserProfile(queryParams, object : AsyncHandler<LoginRadiusUltimateUserProfile> {
                override fun onSuccess(data: LoginRadiusUltimateUserProfile) {
                    val userInfo = ProfileMapper.mapUltimateProfile(data, publicationName)
                    emitter.onSuccess(SsoResult.success(userInfo))
                }

                override fun onFailure(throwable: Throwable, errorcode: String) {
                    val apiError = errorMapper.map(throwable)
                    emitter.onSuccess(SsoResult.failure(apiError))
                }
            })
        }
    }
}
