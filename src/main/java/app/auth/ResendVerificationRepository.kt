/*
 * Asks the authentication SDK to resend the email-verification message for an address, exposing
 * the callback as an Observable of SsoResult<Unit>. resendVerification builds a JSON body holding
 * the email, and sendResendRequest issues the call with empty QueryParams on each subscription.
 * Success or a mapped failure is emitted as a value.
 */
package app.auth

import com.google.gson.JsonObject
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.register.RegisterResponse
import sso.SsoResult
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import social.AuthErrorMapper

class ResendVerificationRepository {

    fun resendVerification(
        email: String,
        errorMapper: AuthErrorMapper,
    ): Observable<SsoResult<Unit>> {
        // The JSON object is created once and shared by every subscription of the returned
        // Observable.
        val dataObject = JsonObject()
        dataObject.addProperty("email", email)

        return Observable.create { emitter: ObservableEmitter<SsoResult<Unit>> ->
            sendResendRequest(
                data = dataObject,
                errorMapper = errorMapper,
                emitter = emitter,
            )
        }
    }

    private fun sendResendRequest(
        data: JsonObject,
        errorMapper: AuthErrorMapper,
        emitter: ObservableEmitter<SsoResult<Unit>>,
    ) {
        AuthenticationAPI().resendEmailVerification(
            QueryParams(),
            data,
            object : AsyncHandler<RegisterResponse> {
                override fun onSuccess(response: RegisterResponse) {
                    emitter.onNext(SsoResult.success(Unit))
                }

                // Only the Throwable is mapped, and the errorcode string is not used.
                override fun onFailure(
                    error: Throwable,
                    errorcode: String,
                ) {
                    emitter.onNext(
                        SsoResult.failure(errorMapper.map(error)),
                    )
                }
            },
        )
    }
}
