/*
 * Suspending contract that loads one ad unit, yielding an AdView or Throwable.
 */
package ads.sdk

import app.ads.Ad
import app.ads.AdView
import result.Result2

interface AdLoader {
    suspend fun loadAd(adUnitId: String, adType: Ad): Result2<AdView, Throwable>
}
