package app.ads2

import app.ads.Ad
import app.contracts.Scorable
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * The 1x1 size is requested so the loader can spot and reject that response.
 */
fun Ad.toAdSizes(): Array<AdSize> = when (this) {
    Ad.NoAd, is Ad.MpuAd -> arrayOf(AdSize.MEDIUM_RECTANGLE, AdSize.BANNER, AdSize(1, 1))
    is Ad.BannerAd, is Ad.LeaderBoardAd -> arrayOf(AdSize.BANNER)
}

fun Ad.toAdRequest(): AdManagerAdRequest = when (this) {
    // NoAd gets the home request, which has no article or tag targeting.
    Ad.NoAd -> AdRequests.createHomeRequest()
    is Ad.MpuAd -> AdRequests.createArticleRequest(allTags, articleId)
    is Ad.BannerAd -> AdRequests.createArticleBannerRequest(allTags, articleId)
    is Ad.LeaderBoardAd -> AdRequests.createStickyBannerRequest(allTags, articleId)
}

fun Ad.isAdEnabled(adUnitId: String, adsConfig: Scorable): Boolean = when (this) {
    // MPU and NoAd also need the config to be active; banners need only a non-empty unit id.
    Ad.NoAd, is Ad.MpuAd -> adsConfig.hasScore() && adUnitId.isNotEmpty()
    is Ad.BannerAd, is Ad.LeaderBoardAd -> adUnitId.isNotEmpty()
}
