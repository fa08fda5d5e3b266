package sso

/** The social sign-in providers the app offers; appName is the provider's name at the backend. */
enum class SocialNetwork(private val providerName: String) {
    GOOGLE("google"), FACEBOOK("facebook"), TWITTER("twitter"), APPLE("apple");

    fun appName(): String = providerName

    companion object {
        fun fromProviderName(name: String?): SocialNetwork? = values().firstOrNull { it.providerName.equals(name, ignoreCase = true) }
    }
}
