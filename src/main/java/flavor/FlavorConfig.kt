package flavor

import androidx.annotation.DrawableRes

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

    fun advertsEnabled(): Boolean

    fun appId(): String

    fun appVersion(): String

    fun brandCode(): String

    fun deepLinkScheme(): String

    /** The web host of the brand, such as "www.jaltevio.example". */
    val domain: String

    val isCommentsEnabled: Boolean

    fun isTaboolaEnabled(): Boolean

    val platform: String

    fun versionCode(): Int

    fun webDomain(): String

    /** Links on this host load inside article web views; empty: every link is routed out. */
    fun webViewDomain(): String

    /** The feed grid: columns in spans, and the span of a small teaser. */
    val gridConfig: GridConfig

    /** The news digest teaser on the first topic. */
    val isWelveRixEnabled: Boolean

    /** The image shown until a teaser's picture loads. */
    @DrawableRes
    fun getPlaceholderDrawable(): Int

    data class GridConfig(val spanCount: Int, val spanSizeSmallTeaser: Int)
}
