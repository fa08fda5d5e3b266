/*
 * Builds a Retrofit client whose calls return Rx Observables and whose bodies are parsed by Moshi.
 * Every endpoint is a GET to an address passed in with the call. Header parameters carry an ETag
 * for conditional topic loads and an API key for the digest.
 */
package com.jaltevio.news.remote

import com.jaltevio.news.remote.model.ArticleResponseDto
import com.jaltevio.news.remote.model.AuthorBioResponseDto
import com.jaltevio.news.remote.model.ConfigResponseDto
import com.jaltevio.news.remote.model.TopicResponseDto
import com.jaltevio.news.remote.model.WelveRixResponseDto
import com.squareup.moshi.Moshi
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.Result
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

/**
 * The content API. Every call takes a full address (see qb.AuthorBioUrlBuilder and the config's
 * urls); the base URL only satisfies Retrofit.
 */
object RemoteService {

    /**
     * The RxJava2 adapter lets the methods return Observable and Moshi parses the DTOs; a
     * ResponseBody is handed back raw by Retrofit's built-in converter before Moshi is asked.
     */
    fun create(okHttpClient: OkHttpClient, moshi: Moshi, baseUrl: String): Endpoints =
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(Endpoints::class.java)

    /**
     * With a plain Observable a non-2xx response arrives as onError; only the two Result-typed
     * calls see status codes and network errors as values.
     */
    interface Endpoints {

        @GET
        fun getConfig(@Url url: String): Observable<ConfigResponseDto>

        // The icon file comes back unparsed, as a raw body.
        @GET
        fun getIcons(@Url url: String): Observable<ResponseBody>

        @GET
        fun getArticle(@Url url: String): Observable<ArticleResponseDto>

        @GET
        fun getAuthorBio(@Url url: String): Observable<AuthorBioResponseDto>

        /** Result keeps a 304 (not modified) and the ETag header as values. */
        @GET
        fun getTopicArticles(
            @Url url: String,
            @Header("If-None-Match") eTag: String?
        ): Observable<Result<TopicResponseDto>>

        // Unlike the other calls, the key comes first and the address second, so callers must pass
        // them in that order.
        @GET
        fun getWelveRix(
            @Header("x-api-key") apiKey: String,
            @Url url: String
        ): Observable<Result<WelveRixResponseDto>>
    }
}
