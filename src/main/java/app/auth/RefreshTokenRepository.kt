/*
 * Exchanges a stored token for a new access and refresh token pair through the proxy endpoint,
 * returning the pair wrapped in SsoResult.
 */
package app.auth

import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import com.jaltevio.auth.data.api.request.ProxyNewsApiBody
import sso.ApiError
import sso.SsoResult
import io.reactivex.Single
import app.token.SsoTokenUtil

class RefreshTokenRepository(
    private val ssoTokenUtil: SsoTokenUtil,
    private val remoteService: LoginRadiusRemoteService.Endpoints,
) {

    fun refreshTokens(newsApiKey: String): Single<SsoResult<Pair<String, String>>> {
        val baseUrl = ProxyNewsApiBody.baseUrl()
        // Only the second element of the stored token pair is sent, through refreshTokenBody.
        val token = ssoTokenUtil.getTokens().second
        return remoteService.refreshToken(
            baseUrl,
            ProxyNewsApiBody.refreshTokenBody(token),
            newsApiKey,
        ).map { response ->
            response.body()
                ?.let {
                    SsoResult.success(
                        Pair(it.getAccessToken(), it.getRefreshToken()),
                    )
                }
                ?: run {
                    // A null body becomes a failure carrying an ApiError built with code 0, while
                    // an error from the Single itself propagates to the subscriber as an Rx error.
                    SsoResult.failure(
                        ApiError.Builder(0).build(),
                    )
                }
        }
    }
}
