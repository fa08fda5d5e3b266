package app.adapter

import app.teaser.adapter.TeaserAdapterHelper

/** What a topic screen tells its teaser adapter, in the screen's terms; the adapter reads them as [TeaserAdapterHelper]. */
interface TeaserAdapterCallbacks : TeaserAdapterHelper {
    fun isFeatureEnabled(): Boolean
    fun areCommentsEnabled(): Boolean
    fun largeTeaserSpanSize(): Int
    fun smallTeaserSpanSize(): Int
    fun teaserSpanCount(): Int
    fun isTabletLayout(): Boolean
    fun isLandscapeProvider(): () -> Boolean
    fun timeFormatterProvider(): (Long) -> String

    /** The cards' comment counts (TeaserArticleConfig.adsEnabled) follow the comments switch. */
    override fun isAdsEnabled() = areCommentsEnabled()
    override fun isLandscape() = isLandscapeProvider()()
    override fun getLargeSpan() = largeTeaserSpanSize()
    override fun getSmallSpan() = smallTeaserSpanSize()
    override fun getColumnCount() = teaserSpanCount()
    override fun isTablet() = isTabletLayout()
    /** A phone in landscape lays every row out at the small span. */
    override fun getAdFlagProvider() = isLandscapeProvider()
    override fun getPublicationInfo() = timeFormatterProvider()
}
