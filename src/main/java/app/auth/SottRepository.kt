/*
 * Requests a SOTT from the proxy endpoint using the configured API key and emits its value as a
 * success, while errors from the remote call pass through as Observable errors rather than
 * SsoResult failures.
 */
package app.auth

import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import com.jaltevio.auth.data.api.request.ProxyNewsApiBody
import proxy.SottResponse
import sso.SsoConfig
import sso.SsoResult
import io.reactivex.Observable

class SottRepository(
    private val ssoConfig: SsoConfig,
    private val remoteService: LoginRadiusRemoteService.Endpoints,
) {

    fun fetchSott(): Observable<SsoResult<String>> {
        return remoteService.generateSott(
            ProxyNewsApiBody.baseUrl(),
            ProxyNewsApiBody.sottBody(),
            ssoConfig.apiKey,
        ).map { response: SottResponse ->
            SsoResult.success(response.getSott())
        }
    }
}
