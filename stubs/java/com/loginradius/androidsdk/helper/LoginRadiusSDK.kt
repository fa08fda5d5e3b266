// Stand-in for the LoginRadius SDK (not served by any registry): keeps the settings; social sign-in opens nothing and never succeeds.
package com.loginradius.androidsdk.helper

import android.app.Activity

class LoginRadiusSDK {
    class Initialize {
        fun setApiKey(value: String?) { apiKey = value }
        fun setSiteName(value: String?) { siteName = value }
        fun setVerificationUrl(value: String?) { verificationUrl = value }
        fun setResetPasswordUrl(value: String?) { resetPasswordUrl = value }
    }

    class NativeLogin {
        private var required = true
        private var socialAppName: String? = null

        fun setRequired(value: Boolean) { required = value }
        fun setSocialAppName(value: String?) { socialAppName = value }
        fun startGoogleNativeLogin(activity: Activity, requestCode: Int) {}
        fun startFacebookNativeLogin(activity: Activity, requestCode: Int) {}
    }

    class WebLogin {
        private var required = true
        private var provider: String? = null

        fun setRequired(value: Boolean) { required = value }
        fun setProvider(value: String?) { provider = value }
        fun startWebLogin(activity: Activity, requestCode: Int) {}
    }

    companion object {
        @JvmStatic var apiKey: String? = null
            private set
        @JvmStatic var siteName: String? = null
            private set
        @JvmStatic var verificationUrl: String? = null
            private set
        @JvmStatic var resetPasswordUrl: String? = null
            private set

        /** True once an API key and a site name are set, as the SDK checks before use. */
        @JvmStatic
        fun validate() = !apiKey.isNullOrEmpty() && !siteName.isNullOrEmpty()
    }
}
