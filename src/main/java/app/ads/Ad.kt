/*
 * Closed set of ad kinds: none, or an MPU, banner or leaderboard ad with tags and an article id.
 */
package app.ads

sealed class Ad {
    object NoAd: Ad()
    data class MpuAd(val allTags: String, val articleId: String): Ad()
    data class BannerAd(val allTags: String, val articleId: String): Ad()
    data class LeaderBoardAd(val allTags: String, val articleId: String): Ad()
}
