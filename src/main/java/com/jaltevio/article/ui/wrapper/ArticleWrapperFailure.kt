/*
 * Closed set of wrapper failures: an invalid URL, an empty result, or any other throwable.
 */
package com.jaltevio.article.ui.wrapper

internal sealed class ArticleWrapperFailure {

    data class InvalidUrl(val url: String) : ArticleWrapperFailure()

    object EmptyFailure : ArticleWrapperFailure()

    data class Unknown(val throwable: Throwable) : ArticleWrapperFailure()

}
