package analytics

/** How far down an article the reader scrolled, as reported to analytics. */
enum class Bucket(val percentage: Int) {
    SCROLL_NONE(0),
    SCROLL_10_PERCENT(10),
    SCROLL_25_PERCENT(25),
    SCROLL_75_PERCENT(75),
    SCROLL_90_PERCENT(90),
    SCROLL_100_PERCENT(100),
}
