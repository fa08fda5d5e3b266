/*
 * Supplies grid sizes, device and orientation flags, an ad-flag function and a publication-info
 * function.
 */
package app.teaser.adapter

interface TeaserAdapterHelper {
    fun isAdsEnabled(): Boolean
    fun isLandscape(): Boolean
    fun getLargeSpan(): Int
    fun getSmallSpan(): Int
    fun getColumnCount(): Int
    fun isTablet(): Boolean
    fun getAdFlagProvider(): () -> Boolean
    fun getPublicationInfo(): (Long) -> String
}
