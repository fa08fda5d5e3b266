// Stand-in for the JW Player SDK (not served by any registry): takes the licence key; the stand-in player needs none.
package com.jwplayer.pub.api.license

import android.content.Context

class LicenseUtil {
    fun setLicenseKey(context: Context, licenseKey: String) = Unit
}
