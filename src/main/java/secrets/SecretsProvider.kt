/*
 * Returns API keys and tokens from a generated Secrets object, calling each getter with the same
 * package string as its argument. Three methods call named getters directly. The other three look
 * up their getter by name through reflection in findSecret.
 */
package secrets

import com.jaltevio.news.secrets.Secrets

object SecretsProvider {
    private val secrets = Secrets()

    // Resolves the brand-prefixed getter on Secrets by its name, ignoring case
    private fun findSecret(name: String): String {
        val fullName = "essexlive" + name
        // first throws NoSuchElementException when no method name matches, and the result is cast
        // to String, so a missing getter fails at call time, not compile time.
        return secrets.javaClass.methods.first { method ->
            method.name.equals(fullName, ignoreCase = true)
        }.invoke(secrets, "com.jaltevio.news.secrets") as String
    }

    fun getNewsApiKey(): String {
        return secrets.getNewsApiKey("com.jaltevio.news.secrets")
    }

    fun getWelveRixApiKey(): String {
        return secrets.getWelveRixApiKey("com.jaltevio.news.secrets")
    }

    @JvmStatic
    fun getTaboolaApiKey(): String {
        return secrets.getTaboolaApiKey("com.jaltevio.news.secrets")
    }

    fun getAirshipSecret(): String {
        return findSecret("AirshipSecret")
    }

    @JvmStatic
    fun getFacebookClientToken(): String {
        return findSecret("FacebookClientToken")
    }

    @JvmStatic
    fun getJwLicense(): String {
        return findSecret("JwLicense")
    }
}
