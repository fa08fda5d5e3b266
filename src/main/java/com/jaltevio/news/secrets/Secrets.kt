package com.jaltevio.news.secrets

import com.jaltevio.essexlive.BuildConfig

/**
 * In place of the class the original build's secrets plugin generated: here the keys are plain build
 * settings (pom properties written into BuildConfig). Only the news digest's key is set.
 */
class Secrets {
    fun getWelveRixApiKey(packageName: String): String = BuildConfig.DIGEST_API_KEY

    fun getNewsApiKey(packageName: String): String = ""

    fun getTaboolaApiKey(packageName: String): String = ""
}
