package social

import android.content.Context
import com.jaltevio.essexlive.R
import com.loginradius.androidsdk.api.AuthenticationException
import java.io.IOException
import sso.ApiError

/** Turns a failed sign-in call into the error shown to the user, keeping the sign-in service's own error code. */
class AuthErrorMapper(private val context: Context) {
    fun map(error: Throwable): ApiError = when (error) {
        is AuthenticationException -> ApiError.Builder(error.errorCode).message(error.message).build()
        is IOException -> ApiError.Builder(-2).message(context.getString(R.string.trinity_mirror_error_no_connection)).build()
        else -> ApiError.Builder(0).message(error.message).build()
    }
}
