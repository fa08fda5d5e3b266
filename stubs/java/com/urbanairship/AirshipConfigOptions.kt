// Stand-in for Urban Airship (not served by any registry): config options that keep the values given to the builder.
package com.urbanairship

class AirshipConfigOptions private constructor(
    val developmentAppKey: String?,
    val developmentAppSecret: String?,
    val productionAppKey: String?,
    val productionAppSecret: String?,
    val inProduction: Boolean,
    val logLevel: Int,
    val analyticsEnabled: Boolean,
    val urlAllowList: Array<String>,
    val urlAllowListScopeOpenUrl: Array<String>
) {
    class Builder {
        private var developmentAppKey: String? = null
        private var developmentAppSecret: String? = null
        private var productionAppKey: String? = null
        private var productionAppSecret: String? = null
        private var inProduction = false
        private var logLevel = android.util.Log.ERROR
        private var analyticsEnabled = true
        private var urlAllowList = emptyArray<String>()
        private var urlAllowListScopeOpenUrl = emptyArray<String>()

        fun setDevelopmentAppKey(value: String?) = apply { developmentAppKey = value }
        fun setDevelopmentAppSecret(value: String?) = apply { developmentAppSecret = value }
        fun setProductionAppKey(value: String?) = apply { productionAppKey = value }
        fun setProductionAppSecret(value: String?) = apply { productionAppSecret = value }
        fun setInProduction(value: Boolean) = apply { inProduction = value }
        fun setLogLevel(value: Int) = apply { logLevel = value }
        fun setAnalyticsEnabled(value: Boolean) = apply { analyticsEnabled = value }
        fun setUrlAllowList(value: Array<String>) = apply { urlAllowList = value }
        fun setUrlAllowListScopeOpenUrl(value: Array<String>) = apply { urlAllowListScopeOpenUrl = value }

        fun build() = AirshipConfigOptions(
            developmentAppKey, developmentAppSecret, productionAppKey, productionAppSecret,
            inProduction, logLevel, analyticsEnabled, urlAllowList, urlAllowListScopeOpenUrl
        )
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
