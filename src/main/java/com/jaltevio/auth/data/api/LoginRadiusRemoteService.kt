/*
 * Holds the sign-in addresses, builds the Retrofit builder and declares the HTTP calls used for
 * sign-in, consents and the news proxy. readAddresses must run before createRetrofitBuilder,
 * because the builder takes configUrl as its base URL when it is built, and Retrofit rejects a
 * string that does not parse as a URL. Each endpoint gets its full address through @Url at call
 * time, so one Retrofit instance can reach all three hosts. The proxy calls send a
 * ProxyNewsApiBody and an x-api-key header.
 */
package com.jaltevio.auth.data.api

import android.content.Context
import com.jaltevio.essexlive.R
import com.loginradius.androidsdk.response.config.ConfigResponse
import com.jaltevio.auth.data.api.request.ProxyNewsApiBody
import com.jaltevio.auth.data.api.response.ConsentFormsResponse
import com.squareup.moshi.Moshi

import proxy.DeleteAccountResponse
import proxy.RefreshTokenResponse
import proxy.SottResponse

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

object LoginRadiusRemoteService {

    /**
     * The sign-in service's addresses (its config host, its API host and the news proxy): settings read from resources
     * like R.string.base_url, by [readAddresses] before the endpoints are built.
     */
    var configUrl = ""
        private set
    var apiUrl = ""
        private set
    var newsProxyUrl = ""
        private set

    /**
     * Overwrites all three addresses from the string resources sso_config_url, sso_api_url and
     * news_proxy_url. The setters are private, so this is the only place the values change.
     */
    fun readAddresses(context: Context) {
        configUrl = context.getString(R.string.sso_config_url)
        apiUrl = context.getString(R.string.sso_api_url)
        newsProxyUrl = context.getString(R.string.news_proxy_url)
    }

    /**
     * Retrofit asks converter factories in the order they were added, so Gson is consulted before
     * Moshi for every body and response type.
     */
    fun createRetrofitBuilder(
        okHttpClient: OkHttpClient,
        moshi: Moshi
    ): Retrofit.Builder =
        Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(configUrl)

    /**
     * Calls are wrapped in RxJava 2 types, so a request runs only when subscribed. Calls typed
     * Response<...> emit HTTP error statuses as values. The others deliver an HTTP error status
     * through onError.
     */
    interface Endpoints {

        @GET
        fun socialProviders(
            @Url url: String,
            @Query("apikey") apikey: String
        ): Single<ConfigResponse>

        @GET
        fun activeConsents(
            @Url url: String,
            @Query("apiKey") apiKey: String
        ): Observable<List<ConsentFormsResponse>>

        // The body is a ready RequestBody, so no converter touches it. Query names are sent
        // exactly as written, which is why apikey and apiKey differ between calls.
        @POST
        fun loginWithEmail(
            @Url url: String,
            @Query("apikey") apikey: String,
            @Query("verificationurl") verificationUrl: String,
            @Query("emailtemplate") emailTemplate: String,
            @Body jsonBody: RequestBody
        ): Observable<Response<ResponseBody>>

        @POST
        fun acceptConsents(
            @Url url: String,
            @Query("apiKey") apiKey: String,
            @Query("access_token") accessToken: String,
            @Body jsonBody: RequestBody
        ): Observable<Response<ResponseBody>>

        // The body tells the proxy which API path and method to call, and the proxy key goes in
        // the header.
        @POST
        fun refreshToken(
            @Url url: String,
            @Body body: ProxyNewsApiBody,
            @Header("x-api-key") newsApiKey: String
        ): Single<Response<RefreshTokenResponse>>

        @POST
        fun generateSott(
            @Url url: String,
            @Body body: ProxyNewsApiBody,
            @Header("x-api-key") newsApiKey: String
        ): Observable<SottResponse>

        @POST
        fun deleteAccount(
            @Url url: String,
            @Body body: ProxyNewsApiBody,
            @Header("x-api-key") newsApiKey: String
        ): Single<Response<DeleteAccountResponse>>
    }
}
