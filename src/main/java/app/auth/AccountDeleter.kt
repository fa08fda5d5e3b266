/*
 * Deletes an account through the proxy news API endpoint and turns the response into an SsoResult,
 * logging the body on the way.
 */
package app.auth

import proxy.DeleteAccountResponse
import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import com.jaltevio.auth.data.api.request.ProxyNewsApiBody
import io.reactivex.Single
import logging.Logger
import sso.SsoResult

class AccountDeleter(private val remoteService: LoginRadiusRemoteService.Endpoints) {
    fun deleteAccount(accountId: String, accessToken: String, newsApiKey: String): Single<SsoResult<Boolean>> =
        remoteService.deleteAccount(
            url = ProxyNewsApiBody.baseUrl(),
            body = ProxyNewsApiBody.deleteAccountBody(accountId, accessToken),
            newsApiKey = newsApiKey
        ).map { toDeleteResult(it.body()) }

    private fun toDeleteResult(body: DeleteAccountResponse?): SsoResult<Boolean> {
        Logger.log("delete response: $body")
        // A null body or a null success flag both give success(false), so this mapping never
        // builds a failure result.
        return SsoResult.success(body?.success ?: false)
    }
}
