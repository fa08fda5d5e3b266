/*
 * Messages the executor emits and the reducer applies to State; each carries the new value for one
 * field, except StartLoading and StopLoading, which carry no value.
 */
package com.jaltevio.article.ui.wrapper

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic

sealed class ArticleWrapperMessage {

    data class Articles(val articles: List<ArticleUi>) : ArticleWrapperMessage()

    object StartLoading : ArticleWrapperMessage()

    object StopLoading : ArticleWrapperMessage()

    data class SetCurrentPagerPosition(val currentPagerPosition: Int) : ArticleWrapperMessage()

    data class SetCurrentArticle(val articleUi: ArticleUi) : ArticleWrapperMessage()

    data class SetCurrentTopic(val topic: Topic?) : ArticleWrapperMessage()
}
