// Stand-in for the LoginRadius SDK (not served by any registry): an email sign-in opens a session kept in memory
// and its profile is read back by the access token; every other call is refused through onFailure. Nothing is sent.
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
import java.util.UUID

class AuthenticationAPI {
    fun login(context: Context, params: QueryParams, handler: AsyncHandler<LoginData>) {
        val email = params.email
        if (email.isNullOrBlank() || params.password.isNullOrEmpty()) return refuse(handler)
        val token = UUID.randomUUID().toString()
        sessions[token] = email
        handler.onSuccess(LoginData(token, UUID.randomUUID().toString(), profile(email)))
    }
    fun register(params: QueryParams, sott: String, body: JsonObject, handler: AsyncHandler<RegisterResponse>) = refuse(handler)
    fun verifyEmail(params: QueryParams, handler: AsyncHandler<VerifyEmailResponse>) = refuse(handler)
    fun resendEmailVerification(params: QueryParams, body: JsonObject, handler: AsyncHandler<RegisterResponse>) = refuse(handler)
    fun forgotPasswordByEmail(params: QueryParams, handler: AsyncHandler<ForgotPasswordResponse>) = refuse(handler)
    fun resetPasswordByResetToken(params: QueryParams, handler: AsyncHandler<UpdateResponse>) = refuse(handler)
    fun readAllUserProfile(params: QueryParams, handler: AsyncHandler<LoginRadiusUltimateUserProfile>) =
        sessions[params.access_token]?.let { handler.onSuccess(profile(it)) } ?: refuse(handler)
    fun checkUsernameAvailability(params: QueryParams, handler: AsyncHandler<CheckAvailability>) = refuse(handler)
    fun updateUsername(params: QueryParams, handler: AsyncHandler<UpdateResponse>) = refuse(handler)

    private fun profile(email: String) = LoginRadiusUltimateUserProfile(
        email.hashCode().toUInt().toString(), null, null, email.substringBefore('@'),
        listOf(LoginRadiusUltimateUserProfile.Email("Primary", email)), emailVerified = true, provider = "Email"
    )

    private fun refuse(handler: AsyncHandler<*>) =
        handler.onFailure(UnsupportedOperationException("LoginRadius is not available in this build"), "lr_UNAVAILABLE")

    private companion object {
        val sessions = mutableMapOf<String, String>()
    }
}
