// Stand-in for the secrets holder that the release build generates from keys kept outside the repo: every key is empty.
package com.jaltevio.news.secrets

@Suppress("unused", "UNUSED_PARAMETER")
class Secrets {
    fun getNewsApiKey(packageName: String) = ""
    fun getWelveRixApiKey(packageName: String) = ""
    fun getTaboolaApiKey(packageName: String) = ""
    fun essexliveAirshipSecret(packageName: String) = ""
    fun essexliveFacebookClientToken(packageName: String) = ""
    fun essexliveJwLicense(packageName: String) = ""
}
