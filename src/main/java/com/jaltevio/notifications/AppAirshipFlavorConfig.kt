package com.jaltevio.notifications

import android.util.Log

/**
 * This flavour's push settings; notification links use the "jaltevio" scheme.
 */
class AppAirshipFlavorConfig : AirshipFlavorConfig {
    override fun productionAppKey() = "production-app-key"
    override fun productionAppSecret() = "production-app-secret"
    override fun inProduction() = false
    override fun logLevel() = Log.WARN
    override fun analyticsEnabled() = false
    override fun urbanAirshipUriSchema() = "jaltevio"
}
