/*
 * Carries the topic, server article id and table id for one run.
 */
package app.article2

import content.ArticleContentResult

data class RemoteContentProcessorInput(
    val topicKey: String,
    val articleId: String,
    val articleTableId: ArticleContentResult
)
