// Stand-in for the LoginRadius SDK (not served by any registry; the sign-in service is not rebuilt). Accounts, sessions
// and the tokens of the emails it would send are kept in memory for the app's process, starting with one verified
// account, reader@example.com / secret1 (user name "reader"). An email is not sent: it is printed to standard output
// with its link (the app's /auth link with vtype and vtoken). An access token lasts an hour and its session 30 days
// (SystemClock time). A refusal carries the error code the app acts on: -41 an expired access token, -38 an ended or
// unknown session, -40 an unverified email, 0 anything else. "<refresh token>.<suffix>" is an access token that the
// news proxy stand-in (stubs/server) refreshed: it opens a new access token of that session.
package com.loginradius.androidsdk.api

import android.content.Context
import android.os.SystemClock
import com.google.gson.JsonObject
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.CheckAvailability
import com.loginradius.androidsdk.response.UpdateResponse
import com.loginradius.androidsdk.response.VerifyEmailResponse
import com.loginradius.androidsdk.response.login.LoginData
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse
import com.loginradius.androidsdk.response.register.RegisterResponse
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** A refused call: [errorCode] is the code the app's session check acts on. */
class AuthenticationException(val errorCode: Int, message: String) : Exception(message)

class AuthenticationAPI {
    /**
     * Each method here calls its handler before returning, on the caller's thread; the real SDK
     * answers later, after a request to the LoginRadius service.
     */
    fun login(context: Context, params: QueryParams, handler: AsyncHandler<LoginData>) {
        val account = accountOf(params.email)
        when {
            account == null || account.password != params.password -> refuse(handler, "The email or password is incorrect.")
            !account.verified -> refuse(handler, "Please verify your email address first.", -40)
            else -> handler.onSuccess(openSession(account))
        }
    }

    fun register(params: QueryParams, sott: String, body: JsonObject, handler: AsyncHandler<RegisterResponse>) {
        val email = body.getAsJsonArray("Email")?.firstOrNull()?.asJsonObject?.get("Value")?.asString
        val password = body.get("password")?.asString
        val consents = body.getAsJsonObject("Consents")?.getAsJsonArray("Data")?.count { it.asJsonObject.get("IsAccepted").asString == "true" }
        when {
            // Any non-empty sott is accepted; the real service checks the signed token and refuses
            // one that is stale or not genuine.
            sott.isEmpty() -> refuse(handler, "The registration is not signed.")
            email.isNullOrBlank() || password.isNullOrEmpty() -> refuse(handler, "Enter an email and a password.")
            accountOf(email) != null -> refuse(handler, "An account already uses this email.")
            consents == null || consents == 0 -> refuse(handler, "The consents must be accepted.")
            else -> {
                val account = Account(email, password, body.get("firstname")?.asString, body.get("lastname")?.asString)
                accounts += account
                mail(account, "emailverification", verificationTokens)
                handler.onSuccess(RegisterResponse(true))
            }
        }
    }

    fun verifyEmail(params: QueryParams, handler: AsyncHandler<VerifyEmailResponse>) {
        val account = verificationTokens.remove(params.vtoken.orEmpty()) ?: return refuse(handler, "This verification link is not valid.")
        account.verified = true
        handler.onSuccess(VerifyEmailResponse(openSession(account)))
    }

    fun resendEmailVerification(params: QueryParams, body: JsonObject, handler: AsyncHandler<RegisterResponse>) {
        val account = accountOf(body.get("email")?.asString) ?: return refuse(handler, "No account uses this email.")
        if (account.verified) return refuse(handler, "This email address is already verified.")
        mail(account, "emailverification", verificationTokens)
        handler.onSuccess(RegisterResponse(true))
    }

    fun forgotPasswordByEmail(params: QueryParams, handler: AsyncHandler<ForgotPasswordResponse>) {
        val account = accountOf(params.email) ?: return refuse(handler, "No account uses this email.")
        mail(account, "reset", resetTokens)
        handler.onSuccess(ForgotPasswordResponse(true))
    }

    fun resetPasswordByResetToken(params: QueryParams, handler: AsyncHandler<UpdateResponse>) {
        val account = resetTokens[params.resetToken.orEmpty()] ?: return refuse(handler, "This password reset link is not valid.")
        when {
            params.password.isNullOrEmpty() -> refuse(handler, "Enter a new password.")
            params.password != params.confirmPassword -> refuse(handler, "The passwords do not match.")
            else -> {
                resetTokens.remove(params.resetToken)
                account.password = params.password
                handler.onSuccess(UpdateResponse(true))
            }
        }
    }

    fun readAllUserProfile(params: QueryParams, handler: AsyncHandler<LoginRadiusUltimateUserProfile>) {
        val account = signedIn(params.access_token.orEmpty(), handler) ?: return
        handler.onSuccess(account.profile())
    }

    fun checkUsernameAvailability(params: QueryParams, handler: AsyncHandler<CheckAvailability>) =
        handler.onSuccess(CheckAvailability(accounts.any { it.userName.equals(params.username, ignoreCase = true) }))

    fun updateUsername(params: QueryParams, handler: AsyncHandler<UpdateResponse>) {
        val account = signedIn(params.access_token.orEmpty(), handler) ?: return
        if (accounts.any { it !== account && it.userName.equals(params.username, ignoreCase = true) }) {
            return refuse(handler, "This username is already taken.")
        }
        account.userName = params.username
        handler.onSuccess(UpdateResponse(true))
    }

    /** The account of a live access token; otherwise refuses with -38 (no such session) or -41 (token expired). */
    private fun signedIn(token: String, handler: AsyncHandler<*>): Account? {
        val access = accessTokens[token]
            ?: sessions[token.substringBeforeLast('.', "")]?.let { Access(it) }?.also { accessTokens[token] = it }
        val now = SystemClock.elapsedRealtime()
        return when {
            access == null || now - access.session.started > SESSION_LIFETIME ->
                null.also { refuse(handler, "Your session has expired. Please sign in again.", -38) }
            now - access.issued > ACCESS_LIFETIME -> null.also { refuse(handler, "The access token has expired.", -41) }
            else -> access.session.account
        }
    }

    private fun refuse(handler: AsyncHandler<*>, message: String, code: Int = 0) =
        handler.onFailure(AuthenticationException(code, message), code.toString())

    private class Account(val email: String, var password: String?, val firstName: String?, val lastName: String?, val provider: String = "Email") {
        val uid: String = UUID.randomUUID().toString().replace("-", "")
        var verified = false
        var userName: String? = null

        fun profile() = LoginRadiusUltimateUserProfile(
            uid, firstName, lastName, userName, listOf(LoginRadiusUltimateUserProfile.Email("Primary", email)), verified, provider = provider
        )
    }

    private class Session(val account: Account) {
        val refreshToken: String = UUID.randomUUID().toString()
        val started = SystemClock.elapsedRealtime()
    }

    private class Access(val session: Session) {
        val issued = SystemClock.elapsedRealtime()
    }

    companion object {
        private const val ACCESS_LIFETIME = 60 * 60 * 1000L
        private const val SESSION_LIFETIME = 30 * 24 * ACCESS_LIFETIME

        private val accounts = CopyOnWriteArrayList(listOf(
            Account("reader@example.com", "secret1", "Reader", null).apply { verified = true; userName = "reader" }
        ))
        private val sessions = ConcurrentHashMap<String, Session>()
        private val accessTokens = ConcurrentHashMap<String, Access>()
        private val verificationTokens = ConcurrentHashMap<String, Account>()
        private val resetTokens = ConcurrentHashMap<String, Account>()

        /** The provider's sign-in, standing in: a session for the provider's account (made on first use). */
        internal fun socialSession(provider: String): LoginData {
            // No provider is contacted: an account named after it is made or reused here, whereas
            // a real social sign-in goes through the provider's own login.
            val email = "$provider.user@example.com"
            val account = accountOf(email) ?: Account(email, null, provider.replaceFirstChar { it.uppercase() }, "User", provider)
                .apply { verified = true }.also { accounts += it }
            return openSession(account)
        }

        private fun accountOf(email: String?) = accounts.firstOrNull { it.email.equals(email?.trim(), ignoreCase = true) }

        private fun openSession(account: Account): LoginData {
            val session = Session(account).also { sessions[it.refreshToken] = it }
            val token = UUID.randomUUID().toString().also { accessTokens[it] = Access(session) }
            return LoginData(token, session.refreshToken, account.profile())
        }

        private fun mail(account: Account, type: String, tokens: MutableMap<String, Account>) {
            val token = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = account }
            val link = if (type == "reset") LoginRadiusSDK.resetPasswordUrl else LoginRadiusSDK.verificationUrl
            println("LoginRadius stand-in: email to ${account.email}: $link?vtype=$type&vtoken=$token")
        }
    }
}
