package teaserview

import images.ImageRatioResolver

object TeaserArticleContract {

    /**
     * How a card shows its article: [viewType] is its TeaserStyle ordinal, [adsEnabled] shows the comment
     * count, [publicationInfoProvider] formats the publication time.
     */
    data class TeaserArticleConfig(
        val viewType: Int,
        val isLandscape: Boolean,
        val adsEnabled: Boolean,
        val publicationInfoProvider: (Long) -> String,
        val ratioResolver: ImageRatioResolver
    )
}
