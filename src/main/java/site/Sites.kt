package site

/** A comments site: where an article host's comments live. */
data class SiteInfo(val siteId: String, val siteKey: String, val siteName: String = siteId)

/** The comments thread of an article and how many comments it has. */
data class ArticleContainer(val containerId: String, val commentCount: Int)
