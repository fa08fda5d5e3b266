package analytics

/** How far down a topic's list the reader scrolled. */
enum class PercentageViewedBucket {
    SCROLL_NONE,
    SCROLL_10_PERCENT,
    SCROLL_25_PERCENT,
    SCROLL_75_PERCENT,
    SCROLL_90_PERCENT,
    SCROLL_100_PERCENT
}
