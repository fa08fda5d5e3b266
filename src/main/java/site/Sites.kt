package site

/** A comments site: where an article host's comments live. */
data class SiteInfo(val siteId: String, val siteKey: String, val siteName: String = siteId)

/** The comments thread of an article and how many comments it has. */
data class ArticleContainer(val containerId: String, val commentCount: Int)

/** The comments site of each article host this app links to. */
object SiteInfoRegistry {
    val sites: Map<String?, SiteInfo> = mapOf("jaltevio.example" to SiteInfo("jaltevio", "jaltevio-app"))
}
