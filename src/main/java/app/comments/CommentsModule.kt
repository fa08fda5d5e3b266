/*
 * Builds the comments service client and wraps it in a repository: createCommentsApi turns a Moshi
 * instance and a base URL into a Retrofit-generated VfCommentsApiV4, and createCommentsRepository
 * hands that API to CommentCountRepository, which callers see only as the ArticleContainerApi
 * type.
 */
package app.comments

import app.comments2.CommentCountRepository

import article.ArticleContainerApi as CommentsRepository

import com.jaltevio.comments.data.remote.VfCommentsApiV4
import com.squareup.moshi.Moshi

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object CommentsModule {

    /**
     * A new OkHttpClient is built for every Retrofit instance, so clients made by separate
     * createCommentsApi calls share no connection pool or interceptor.
     */
    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(createLoggingInterceptor())
            .build()
    }

    private fun createRetrofit(moshi: Moshi, baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .client(createHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(baseUrl)
            .build()

    }

    /**
     * BASIC level logs only the request and response lines, leaving out headers and bodies.
     */
    private fun createLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)

    /** [baseUrl] is the comments service's address, the setting R.string.comments_url. */
    fun createCommentsApi(moshi: Moshi, baseUrl: String): VfCommentsApiV4 {
        return createRetrofit(moshi, baseUrl).create(VfCommentsApiV4::class.java)
    }

    fun createCommentsRepository(
        commentsApi: VfCommentsApiV4
    ): CommentsRepository {
        return CommentCountRepository(commentsApi)
    }
}
