// Stand-in for the secrets holder that the release build generates from keys kept outside the repo: every key is empty
// but the news digest's, a plain build setting (pom property digest.api.key, written into BuildConfig.DIGEST_API_KEY).
package com.jaltevio.news.secrets

import com.jaltevio.essexlive.BuildConfig

@Suppress("unused", "UNUSED_PARAMETER")
class Secrets {
    fun getNewsApiKey(packageName: String) = ""
    fun getWelveRixApiKey(packageName: String) = BuildConfig.DIGEST_API_KEY
    fun getTaboolaApiKey(packageName: String) = ""
    fun essexliveAirshipSecret(packageName: String) = ""
    fun essexliveFacebookClientToken(packageName: String) = ""
    fun essexliveJwLicense(packageName: String) = ""
}
