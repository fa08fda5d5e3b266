/*
 * Builds Ad Manager requests whose custom targeting describes the page. Article-based requests
 * share one base of template, platform, normalised tags and article id; the sticky variant adds
 * slot keys, and the home request uses none of the article data.
 */
package app.ads2

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import app.util.CommonUtils
import java.util.Locale

/**
 * Creates AdManager/DFP Ad requests with appropriate targetting parameters.
 *
 */
object AdRequests {

    /**
     * The tags go through normalizeTags, so the storymeta value is a lower-case slug and not the
     * raw tag string.
     */
    private fun buildBaseRequest(allTags: String, articleId: String): AdManagerAdRequest.Builder {
        return AdManagerAdRequest.Builder()
                .addCustomTargeting("templ", "article")
                .addCustomTargeting("platform", "app")
                .addCustomTargeting("storymeta", normalizeTags(allTags))
                .addCustomTargeting("oid", articleId)
    }

    fun createStickyBannerRequest(allTags: String, articleId: String): AdManagerAdRequest {
        val builder = buildBaseRequest(allTags, articleId)
        // The fixed slot name and index are what set the sticky request apart from the article and
        // banner requests.
        builder.addCustomTargeting("slotName", "div-gpt-ad-sticky-bottom-banner")
        builder.addCustomTargeting("index", "9999")
        return builder.build()
    }

    /**
     * This request takes no arguments, so it carries no storymeta or oid, and its template value
     * is "home,index" rather than "article".
     */
    fun createHomeRequest(): AdManagerAdRequest {
        val builder = AdManagerAdRequest.Builder()
            .addCustomTargeting("platform", "app")
            .addCustomTargeting("templ", "home,index")
        return builder.build()
    }

    /**
     * This request and createArticleRequest build the same base request; the ad type alone decides
     * which one is called.
     */
    fun createArticleBannerRequest(allTags: String, articleId: String) =
        buildBaseRequest(allTags, articleId).build()

    fun createArticleRequest(allTags: String, articleId: String) =
        buildBaseRequest(allTags, articleId).build()

    /**
     * Slugifies the tags and lower-cases them for the storymeta targeting value.
     */
    private fun normalizeTags(allTags: String): String {
        val storymeta = CommonUtils.toSlug(allTags)
        // A fixed locale keeps the result the same on every device, since default-locale
        // lowercasing changes some letters, such as the Turkish dotted I.
        return storymeta.lowercase(Locale.UK)
    }
}
