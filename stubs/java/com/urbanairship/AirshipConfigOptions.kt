// Stand-in for Urban Airship (not served by any registry): config options built from the app's values; with no push service to reach, nothing reads them.
package com.urbanairship

class AirshipConfigOptions private constructor() {
    class Builder {
        fun setDevelopmentAppKey(value: String?) = this
        fun setDevelopmentAppSecret(value: String?) = this
        fun setProductionAppKey(value: String?) = this
        fun setProductionAppSecret(value: String?) = this
        fun setInProduction(value: Boolean) = this
        fun setLogLevel(value: Int) = this
        fun setAnalyticsEnabled(value: Boolean) = this
        fun setUrlAllowList(value: Array<String>) = this
        fun setUrlAllowListScopeOpenUrl(value: Array<String>) = this

        fun build() = AirshipConfigOptions()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
