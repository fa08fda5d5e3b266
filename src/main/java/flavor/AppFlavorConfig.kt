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

    override fun configId(): String = "app-config"

    override fun appVersion(): String = BuildConfig.VERSION_NAME

    override val platform: String = "android"

    override val gridConfig = FlavorConfig.GridConfig(spanCount = 2, spanSizeSmallTeaser = 1)

    override val isWelveRixEnabled: Boolean = true

    override fun getPlaceholderDrawable(): Int = R.drawable.placeholder_teaser
}
