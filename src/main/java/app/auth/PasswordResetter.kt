/*
 * Asks the LoginRadius SDK to send a password reset email and exposes the outcome as an
 * Observable. Each subscription makes one SDK call.
 */
package app.auth

import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import sso.SsoResult

class PasswordResetter {
    fun requestPasswordReset(userEmail: String): Observable<SsoResult<Boolean>> {
        val queryParams = QueryParams().apply { setEmail(userEmail) }
        return Observable.create { emitter -> sendResetEmail(queryParams, emitter) }
    }

    private fun sendResetEmail(queryParams: QueryParams, emitter: ObservableEmitter<SsoResult<Boolean>>) {
        AuthenticationAPI().forgotPasswordByEmail(queryParams, object : AsyncHandler<ForgotPasswordResponse> {
            override fun onSuccess(data: ForgotPasswordResponse) {
                emitter.onNext(SsoResult.success(true))
                emitter.onComplete()
            }

            // Unlike the other classes here, this sends failure as onError with the raw throwable,
            // not as SsoResult.failure, so subscribers need an error handler. In RxJava the
            // onComplete after onError is ignored, since the stream has already ended.
            override fun onFailure(error: Throwable, errorcode: String) {
                emitter.onError(error)
                emitter.onComplete()
            }
        })
    }
}
