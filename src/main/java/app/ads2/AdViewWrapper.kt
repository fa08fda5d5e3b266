/*
 * Adapts an AdManagerAdView to the app's AdView interface by passing lifecycle calls through and
 * exposing the view itself.
 */
package app.ads2

import android.view.ViewGroup
import app.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Wraps an AdManagerAdView as the concrete implementation of AdView
 */
class AdViewWrapper(private val adView: AdManagerAdView) : AdView {
    override fun destroy() {
        adView.destroy()
    }

    override val view: ViewGroup
        get() = adView

    override fun pause() {
        adView.pause()
    }

    override fun resume() {
        adView.resume()
    }
}
