/*
 * Matches deep links by the configured scheme and the host article, both compared ignoring case,
 * and takes the article id from the last path segment.
 */
package com.jaltevio.notifications

import android.net.Uri

class ArticleUriParser(private val urbanAirshipUriSchema: String) {

    companion object {
        private const val URI_HOST_ARTICLE = "article"
    }

    fun isArticleUri(intentData: Uri?): Boolean {
        return intentData != null
                && URI_HOST_ARTICLE.equals(intentData.host, true)
                && urbanAirshipUriSchema.equals(intentData.scheme, true)
    }

    fun extractArticleId(intentData: Uri?): String {
        // Example: a last segment " 42 " gives "42"; a null uri or one with no path gives an empty
        // string.
        return intentData?.lastPathSegment?.trim().orEmpty()
    }
}
