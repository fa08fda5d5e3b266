package common

/** Two related values, such as the articles found and the ids that were not. */
data class ContentHashEntry<out A, out B>(val first: A, val second: B)
