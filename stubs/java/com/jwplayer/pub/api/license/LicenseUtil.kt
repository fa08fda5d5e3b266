// Stand-in for the JW Player SDK (not served by any registry): keeps the licence key for the player, which refuses it at setup.
package com.jwplayer.pub.api.license

import android.content.Context

class LicenseUtil {
    fun setLicenseKey(context: Context, licenseKey: String) {
        key = licenseKey
    }

    companion object {
        /** The key last given; the stand-in cannot tell a valid one, so the player refuses every key. */
        internal var key: String? = null
    }
}
