// Stand-in for the LoginRadius SDK (not served by any registry): every call is refused through the handler's onFailure; nothing is sent.
package com.loginradius.androidsdk.api

import android.content.Context
import com.google.gson.JsonObject
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.CheckAvailability
import com.loginradius.androidsdk.response.UpdateResponse
import com.loginradius.androidsdk.response.VerifyEmailResponse
import com.loginradius.androidsdk.response.login.LoginData
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse
import com.loginradius.androidsdk.response.register.RegisterResponse
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile

class AuthenticationAPI {
    fun login(context: Context, params: QueryParams, handler: AsyncHandler<LoginData>) = refuse(handler)
    fun register(params: QueryParams, sott: String, body: JsonObject, handler: AsyncHandler<RegisterResponse>) = refuse(handler)
    fun verifyEmail(params: QueryParams, handler: AsyncHandler<VerifyEmailResponse>) = refuse(handler)
    fun resendEmailVerification(params: QueryParams, body: JsonObject, handler: AsyncHandler<RegisterResponse>) = refuse(handler)
    fun forgotPasswordByEmail(params: QueryParams, handler: AsyncHandler<ForgotPasswordResponse>) = refuse(handler)
    fun resetPasswordByResetToken(params: QueryParams, handler: AsyncHandler<UpdateResponse>) = refuse(handler)
    fun readAllUserProfile(params: QueryParams, handler: AsyncHandler<LoginRadiusUltimateUserProfile>) = refuse(handler)
    fun checkUsernameAvailability(params: QueryParams, handler: AsyncHandler<CheckAvailability>) = refuse(handler)
    fun updateUsername(params: QueryParams, handler: AsyncHandler<UpdateResponse>) = refuse(handler)

    private fun refuse(handler: AsyncHandler<*>) =
        handler.onFailure(UnsupportedOperationException("LoginRadius is not available in this build"), "lr_UNAVAILABLE")
}
