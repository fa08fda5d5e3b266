/*
 * Wraps the SDK's reset-by-token call in an RxJava Observable. resetPassword packs the token and
 * both passwords into QueryParams, and sendResetRequest sends them on each subscription, turning
 * the async callback into one SsoResult item. Failures arrive as SsoResult.failure values through
 * the injected error mapper, not as Rx errors, so subscribers handle both outcomes in onNext.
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

class PasswordResetRepository(private val errorMapper: AuthErrorMapper) {

    fun resetPassword(
        resetToken: String,
        newPassword: String,
        confirmPassword: String,
    ): Observable<SsoResult<Boolean>> {
        // The parameters are built once, outside create, so every subscription resends the same
        // values.
        val params = QueryParams()
        params.setResetToken(resetToken)
        params.setPassword(newPassword)
        params.setConfirmPassword(confirmPassword)

        return Observable.create { emitter: ObservableEmitter<SsoResult<Boolean>> ->
            sendResetRequest(params, emitter)
        }
    }

    private fun sendResetRequest(
        params: QueryParams,
        emitter: ObservableEmitter<SsoResult<Boolean>>,
    ) {
        AuthenticationAPI().resetPasswordByResetToken(
            params,
            object : AsyncHandler<UpdateResponse> {
                override fun onSuccess(data: UpdateResponse) {
                    emitter.onNext(SsoResult.success(true))
                }

                override fun onFailure(
                    error: Throwable,
                    errorcode: String,
                ) {
                    // Only the Throwable is mapped, and the errorcode string goes unused.
                    emitter.onNext(SsoResult.failure(errorMapper.map(error)))
                }
            },
        )
    }
}
