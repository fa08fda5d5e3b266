/*
 * Builds OkHttpClient instances with a disk cache of 10L * 1024 * 1024 = 10,485,760 bytes, BASIC
 * logging and fixed identifying headers taken from HeadersConfig; callers pass a cache directory
 * and one HeadersConfig to createHttpClient.
 */
package network

import java.io.File
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientFactory {

    data class HeadersConfig(
            val appVersionCode: Int,
            val appVersionName: String,
            val userAgent: String )

    /**
     * header() replaces any same-named header already on the request rather than adding a second
     * one.
     */
    private fun headersInterceptor(config: HeadersConfig) = Interceptor { chain ->
        chain.request()
                .newBuilder()
                .header("User-Agent", config.userAgent)
                .header("App-Version-Code", config.appVersionCode.toString())
                .header("App-Version-Name", config.appVersionName)
                .header("App-Platform", "android")
                .build().let(chain::proceed)
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val level = HttpLoggingInterceptor.Level.BASIC
        return HttpLoggingInterceptor().setLevel(level)
    }

        @JvmStatic
        fun createHttpClient(
                cacheDir: File,
                headersConfig: HeadersConfig
        ): OkHttpClient = OkHttpClient.Builder().apply {
                cache(Cache(cacheDir, 10L * 1024 * 1024))
                addInterceptor(createLoggingInterceptor())
                // Registered after logging, so the logging interceptor sees each request before
                // these headers are added.
                addInterceptor(headersInterceptor(headersConfig))
        }.build()
}
