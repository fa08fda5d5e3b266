/*
 * Supplies this flavour's fixed answers to FlavorConfig: ids, domains, feature switches, the feed
 * grid and the placeholder picture. The app id, version name and version code come from
 * BuildConfig, so they follow the build. Every other value is a constant.
 */
package flavor

import com.jaltevio.essexlive.BuildConfig
import com.jaltevio.essexlive.R

/**
 * The values of this app's flavour.
 */
class AppFlavorConfig : FlavorConfig {

    override val facebookAppId: String = "000000000000000"

    override val isPodcastEnabled: Boolean = true

    override fun isNewUserTutorialEnabled(): Boolean = false

    override fun isFeatureEnabled(): Boolean = true

    override fun appDomains(): List<String?> = listOf("jaltevio.example")

    override fun alternativeAppDomain(): List<String> = listOf("m.jaltevio.example")

    override fun configIdProd(): String = "app-config"

    /**
     * Same id as configIdProd, so this flavour reads one config id whichever of the two a caller
     * asks for.
     */
    override fun configId(): String = "app-config"

    override fun advertsEnabled(): Boolean = true

    override fun appId(): String = BuildConfig.APPLICATION_ID

    override fun appVersion(): String = BuildConfig.VERSION_NAME

    override fun brandCode(): String = "jaltevio"

    override fun deepLinkScheme(): String = "jaltevio"

    override val domain: String = "www.jaltevio.example"

    override val isCommentsEnabled: Boolean = true

    override fun isTaboolaEnabled(): Boolean = true

    override val platform: String = "android"

    override fun versionCode(): Int = BuildConfig.VERSION_CODE

    /**
     * Returns domain, so the web host and the brand host are always the same in this flavour.
     */
    override fun webDomain(): String = domain

    override fun webViewDomain(): String = ""

    /**
     * Two spans per row, and a small teaser takes one of them, so two small teasers sit side by
     * side.
     */
    override val gridConfig = FlavorConfig.GridConfig(spanCount = 2, spanSizeSmallTeaser = 1)

    override val isWelveRixEnabled: Boolean = true

    override fun getPlaceholderDrawable(): Int = R.drawable.placeholder_teaser
}
