/*
 * Loads one Ad Manager banner and suspends until the SDK reports the outcome, returning either a
 * wrapped view or an error. The ad type's extension functions in this package decide whether the
 * unit is enabled and supply the sizes and targeting request. Each failure path builds an
 * IllegalStateException; views that fail are destroyed, and only a successful load hands the view
 * to the caller.
 */
package app.ads2

import android.content.Context
import ads.sdk.AdLoader
import app.ads.Ad
import app.ads.AdView
import app.contracts.Scorable
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import network.NetworkStatus
import result.Err
import result.Ok
import result.Result2
import logging.Logger

/**
 * Loads an advert into an AdManagerAdView, wraps the view and provides it to the caller.
 */
class AdManagerBannerLoader(
    private val context: Context,
    private val adsConfig: Scorable,
    private val networkChecker: NetworkStatus
) : AdLoader {
    /**
     * The checks run in order: a disabled unit fails before the network state is read, and neither
     * check creates a view.
     */
    override suspend fun loadAd(adUnitId: String, adType: Ad): Result2<AdView, Throwable> = suspendCoroutine {
        when {
            !adType.isAdEnabled(adUnitId, adsConfig) -> it.resume(Err(IllegalStateException("This ad unit is disabled.")))
            !networkChecker.isOnline() -> it.resume(Err(IllegalStateException("Network unavailable.")))
            else -> {
                val adView = AdManagerAdView(context)
                // The continuation from suspendCoroutine may be resumed only once, and a second
                // resume throws, so both listener callbacks set and check this flag.
                var resumed = false
                adView.adUnitId = adUnitId
                adView.setAdSizes(*adType.toAdSizes())
                Logger.log("Loading advert in AdManagerAdView...")
                adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        if (resumed) return
                        resumed = true
                        Logger.log("Loaded native ad")
                        val width = adView.adSize?.width ?: -1
                        val height = adView.adSize?.height ?: -1
                        // A missing size falls back to -1, so a null size and a 1x1 fill (allowed
                        // by toAdSizes for MPU and NoAd) both fail this test; a 320x50 banner
                        // passes.
                        if (width > 1 && height > 1) {
                            it.resume(Ok(AdViewWrapper(adView)))
                        } else {
                            adView.destroy()
                            it.resume(Err(IllegalStateException("Actually, DFP returned us a 1x1 fake advert. Advert will not load.")))
                        }
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        if (resumed) return
                        resumed = true
                        adView.destroy()
                        it.resume(Err(IllegalStateException("Ad failed to load with error: $adError")))
                    }
                }
                // The listener is attached before loading starts, so no callback can fire without
                // it.
                adView.loadAd(adType.toAdRequest())
            }
        }
    }
}
