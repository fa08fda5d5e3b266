package flavor

/**
 * What differs between the app's flavours: ids, domains and feature switches.
 */
interface FlavorConfig {

    val facebookAppId: String

    val isPodcastEnabled: Boolean

    fun isNewUserTutorialEnabled(): Boolean

    /** Whether the bookmarks feature (and its tab) is on. */
    fun isFeatureEnabled(): Boolean

    fun appDomains(): List<String?>

    fun alternativeAppDomain(): List<String>

    fun configIdProd(): String

    fun configId(): String

    fun appVersion(): String

    val platform: String
}
