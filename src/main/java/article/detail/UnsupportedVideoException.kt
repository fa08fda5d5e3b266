/*
 * Exception whose message names the article id, headline and content's video type.
 */
package article.detail

import com.jaltevio.domain.model.Content

class UnsupportedVideoException(headline: String?, articleId: String, content: Content?) :
    Exception("Unsupported video in article $articleId ($headline): ${content?.videoType}")
