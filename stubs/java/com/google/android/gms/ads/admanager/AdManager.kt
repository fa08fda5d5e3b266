// Stand-in for Google Ad Manager (not served by any registry): requests keep their targeting; the ad view loads nothing and reports no fill.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError

class AdManagerAdRequest private constructor(val customTargeting: Bundle) {
    class Builder {
        private val targeting = Bundle()

        fun addCustomTargeting(key: String, value: String) = apply { targeting.putString(key, value) }
        fun build() = AdManagerAdRequest(Bundle(targeting))
    }
}

class AdManagerAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    private var sizes: Array<out AdSize> = emptyArray()
    val adSizes: Array<out AdSize> get() = sizes
    val adSize: AdSize? get() = sizes.firstOrNull()

    fun setAdSizes(vararg adSizes: AdSize) { sizes = adSizes }

    /** No ad is ever served: the listener hears ERROR_CODE_NO_FILL (3). */
    fun loadAd(request: AdManagerAdRequest) {
        adListener?.onAdFailedToLoad(LoadAdError(3, "No fill.", "com.google.android.gms.ads"))
    }

    fun pause() {}
    fun resume() {}
    fun destroy() = removeAllViews()
}
