/*
 * Checks whether a nickname is free through the LoginRadius SDK availability call and reports the
 * answer as an SsoResult. checkNickname rejects blank input at once. Otherwise checkAvailability
 * runs the SDK call, and toResult turns the answer into success or a nickname-field error.
 */
package app.auth

import android.content.Context
import app.auth3.R
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.CheckAvailability
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import social.AuthErrorMapper
import sso.ApiError
import sso.SsoResult
import java.net.UnknownHostException

class NicknameChecker {
    fun checkNickname(nickname: String?, errorMapper: AuthErrorMapper, context: Context): Observable<SsoResult<Boolean>> {
        // A null, empty or whitespace-only nickname fails at once with the same -7 "exists" error
        // as a taken name, and no network call is made.
        if (nickname.isNullOrBlank()) {
            val error =
                ApiError.Builder(-7).message(context.getString(R.string.trinity_mirror_error_exist_username)).field("nickname")
                    .build()
            return Observable.just(SsoResult.failure(error))
        }
        val queryParams = QueryParams().apply { setUsername(nickname) }
        return Observable.create { emitter -> checkAvailability(queryParams, this, context, errorMapper, emitter) }
    }

    /**
     * isExist true means the name is taken, which becomes an error on the nickname field. False
     * means the name is available.
     */
    private fun toResult(response: CheckAvailability, context: Context): SsoResult<Boolean> = if (response.isExist) {
        val error =
            ApiError.Builder(-7).message(context.getString(R.string.trinity_mirror_error_exist_username)).field("nickname")
                .build()
        SsoResult.failure(error)
    } else SsoResult.success(true)

    private fun checkAvailability(
        queryParams: QueryParams,
        checker: NicknameChecker,
        context: Context,
        errorMapper: AuthErrorMapper,
        emitter: ObservableEmitter<SsoResult<Boolean>>
    ) {
        AuthenticationAPI().checkUsernameAvailability(queryParams, object : AsyncHandler<CheckAvailability> {
            override fun onSuccess(data: CheckAvailability) {
                emitter.onNext(checker.toResult(data, context))
            }

            override fun onFailure(throwable: Throwable, errorcode: String) {
                // An UnknownHostException maps to the no-connection error -2, and any other
                // throwable goes through errorMapper. The stream gets one onNext and no
                // onComplete.
                val error = when (throwable) {
                    is UnknownHostException -> {
                        val message = context.getString(R.string.trinity_mirror_error_no_connection)
                        ApiError.Builder(-2).message(message).build()
                    }
                    else -> errorMapper.map(throwable)
                }
                emitter.onNext(SsoResult.failure(error))
            }
        })
    }
}
