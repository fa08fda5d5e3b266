// Stand-in for the LoginRadius SDK (not served by any registry): keeps the settings; a social sign-in opens a session for
// the provider chosen (SocialLoginActivity stands in for the provider's page) and hands its tokens back as the SDK does.
package com.loginradius.androidsdk.helper

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.loginradius.androidsdk.api.AuthenticationAPI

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
        fun startGoogleNativeLogin(activity: Activity, requestCode: Int) = SocialLoginActivity.start(activity, socialAppName ?: "google", requestCode)
        fun startFacebookNativeLogin(activity: Activity, requestCode: Int) = SocialLoginActivity.start(activity, socialAppName ?: "facebook", requestCode)
    }

    class WebLogin {
        private var required = true
        private var provider: String? = null

        fun setRequired(value: Boolean) { required = value }
        fun setProvider(value: String?) { provider = value }
        fun startWebLogin(activity: Activity, requestCode: Int) = SocialLoginActivity.start(activity, provider.orEmpty(), requestCode)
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

/** The provider's sign-in page, standing in: signs the provider's account in at once and returns its tokens (result 2). */
class SocialLoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = AuthenticationAPI.socialSession(intent.getStringExtra(PROVIDER).orEmpty())
        setResult(2, Intent().putExtra("accesstoken", data.accessToken).putExtra("refreshtoken", data.refreshToken))
        finish()
    }

    companion object {
        private const val PROVIDER = "provider"

        fun start(activity: Activity, provider: String, requestCode: Int) =
            activity.startActivityForResult(Intent(activity, SocialLoginActivity::class.java).putExtra(PROVIDER, provider), requestCode)
    }
}
