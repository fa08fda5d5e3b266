package sso

/** The sign-in backend's settings for this app. */
class SsoConfig(
    val apiKey: String,
    val siteName: String,
    val verificationUrl: String,
    val resetPasswordUrl: String,
    val secretKey: String,
    val packageName: String,
    private val publication: String
) {
    fun publicationName(): String = publication
}
