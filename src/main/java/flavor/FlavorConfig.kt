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

    fun appVersion(): String

    val platform: String

    /** The feed grid: columns in spans, and the span of a small teaser. */
    val gridConfig: GridConfig

    /** The news digest teaser on the first topic. */
    val isWelveRixEnabled: Boolean

    /** The image shown until a teaser's picture loads. */
    @DrawableRes
    fun getPlaceholderDrawable(): Int

    data class GridConfig(val spanCount: Int, val spanSizeSmallTeaser: Int)
}
