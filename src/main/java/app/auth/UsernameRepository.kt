/*
 * Updates a user's username through the authentication SDK and exposes the result as an Observable
 * of SsoResult<Boolean>. updateUsername builds the access-token and username parameters, and
 * sendUsernameUpdate issues the call on subscription.
 */
package app.auth

import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.UpdateResponse
import sso.SsoResult
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import social.AuthErrorMapper

/**
 * Handles username update operations with the authentication provider.
 */
class UsernameRepository(private val errorMapper: AuthErrorMapper) {

    fun updateUsername(accessToken: String, nickname: String): Observable<SsoResult<Boolean>> {

        // Both values go into query parameters, with the nickname argument passed as the username.
        val queryParams = QueryParams()
        queryParams.setAccess_token(accessToken)
        queryParams.setUsername(nickname)

        return Observable.create { emitter: ObservableEmitter<SsoResult<Boolean>> ->
            sendUsernameUpdate(queryParams, emitter)
        }
    }

    private fun sendUsernameUpdate(
        params: QueryParams,
        emitter: ObservableEmitter<SsoResult<Boolean>>,
    ) {
        AuthenticationAPI().updateUsername(
            params,
            object : AsyncHandler<UpdateResponse> {
                override fun onSuccess(data: UpdateResponse) {
                    emitter.onNext(SsoResult.success(true))
                    // Completing after the single item lets subscribers that wait for termination,
                    // such as toList or blockingLast, finish.
                    emitter.onComplete()
                }

                override fun onFailure(
                    error: Throwable,
                    errorcode: String,
                ) {
                    emitter.onNext(SsoResult.failure(errorMapper.map(error)))
                    // A failure is still delivered as a value followed by completion, so onError
                    // is not used for SDK failures.
                    emitter.onComplete()
                }
            },
        )
    }
}
