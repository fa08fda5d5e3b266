package com.jaltevio.notifications

/**
 * The push service's settings for this flavour.
 */
interface AirshipFlavorConfig {
    fun productionAppKey(): String
    fun productionAppSecret(): String
    fun inProduction(): Boolean
    fun logLevel(): Int
    fun analyticsEnabled(): Boolean
    fun urbanAirshipUriSchema(): String
}
