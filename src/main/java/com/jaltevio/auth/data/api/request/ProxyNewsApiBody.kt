/*
 * Describes one request for the news proxy: which API path and HTTP method it should call, whether
 * to add the key and secret, plus optional params and an access token. The companion builds the
 * sott, delete-account and refresh-token bodies and the proxy's base URL.
 */
package com.jaltevio.auth.data.api.request

import android.net.Uri

import androidx.annotation.Keep

import com.google.gson.JsonObject
import com.jaltevio.auth.data.api.LoginRadiusRemoteService

/**
 * Keeps the class and field names from being shrunk, since Gson uses field names as JSON keys.
 * Default Gson leaves out params and accessToken when they are null.
 */
@Keep
data class ProxyNewsApiBody(
    val apiPath: String,
    val apiMethod: String,
    val withKey: Boolean,
    val withSecret: Boolean,
    val params: JsonObject? = null,
    val accessToken: String? = null
) {
    companion object {
        /**
         * Reads newsProxyUrl at call time, so the result reflects readAddresses only if that has
         * already run.
         */
        fun baseUrl(): String =
            Uri.parse(LoginRadiusRemoteService.newsProxyUrl).buildUpon().toString()

        fun sottBody(): ProxyNewsApiBody = ProxyNewsApiBody(
            apiPath = "/identity/v2/manage/account/sott",
            apiMethod = "GET",
            withKey = true,
            withSecret = true
        )

        /**
         * accountId is placed in the path unencoded. For example, "abc" gives
         * /identity/v2/manage/account/abc.
         */
        fun deleteAccountBody(accountId: String, accessToken: String): ProxyNewsApiBody = ProxyNewsApiBody(
            apiPath = "/identity/v2/manage/account/$accountId",
            apiMethod = "DELETE",
            withKey = true,
            withSecret = true,
            accessToken = accessToken
        )

        /**
         * The refresh token goes in params under refresh_token, not in the path.
         */
        fun refreshTokenBody(refreshToken: String): ProxyNewsApiBody {
            val refreshParams = JsonObject().apply {
                addProperty("refresh_token", refreshToken)
            }

            return ProxyNewsApiBody(
                apiPath = "/identity/v2/manage/account/access_token/refresh",
                apiMethod = "GET",
                withKey = true,
                withSecret = true,
                params = refreshParams
            )
        }
    }
}
