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
     * BASIC logs request and response lines only, without headers or bodies.
     */
    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(createLoggingInterceptor())
            .build()
    }

    /**
     * Every call builds a new Retrofit and a new OkHttpClient; nothing is shared between created
     * APIs.
     */
    private fun createRetrofit(moshi: Moshi): Retrofit {
        return Retrofit.Builder()
            .client(createHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl("https://livecomments.viafoura.co")
            .build()

    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)

    fun createCommentsApi(moshi: Moshi): VfCommentsApiV4 {
        return createRetrofit(moshi).create(VfCommentsApiV4::class.java)
    }

    fun createCommentsRepository(
        commentsApi: VfCommentsApiV4
    ): CommentsRepository {
        return CommentCountRepository(commentsApi)
    }
}
