/*
 * Runs one stored-content step as a WorkManager job. buildWork packs the topic key, the article
 * id, the content id and the prefix into the job's input data; doWork unpacks them into a
 * processor input and blocks until the processor's completable finishes. The key constants below
 * are shared by both sides, so the request and the worker always agree on them. An expedited
 * request that finds its quota used up runs as ordinary work instead.
 */
package com.jaltevio.news.data.jobs

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.article2.RemoteContentProcessorInput
import content.ArticleContentResult
import di.article.ArticleContentGraph
import logging.Logger
import registry.ComponentRegistry

/** Stores the content of one synced article (see app.article2.RemoteContentProcessor). */
class ArticleContentWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val data = inputData
        // Missing strings become empty and a missing content id becomes 0, so absent input does
        // not fail the job here.
        val input = RemoteContentProcessorInput(
            data.getString(TOPIC_KEY).orEmpty(),
            data.getString(ARTICLE_ID).orEmpty(),
            ArticleContentResult(data.getLong(CONTENT_ID, 0), data.getString(PREFIX).orEmpty()),
        )
        // Worker.doWork already runs on a background thread, so blocking is allowed here; any
        // exception ends the job as failed, which WorkManager does not retry.
        return try {
            ComponentRegistry.get(ArticleContentGraph::class.java).remoteContentProcessor().process(input).blockingAwait()
            Result.success()
        } catch (e: Exception) {
            Logger.warn(e, "Article content job failed: %s", input)
            Result.failure()
        }
    }

    companion object {
        private const val TOPIC_KEY = "topic_key"
        private const val ARTICLE_ID = "article_id"
        private const val CONTENT_ID = "content_id"
        private const val PREFIX = "prefix"

        /** The job is tagged with the content's prefixed id, so it can be cancelled before it runs. */
        fun buildWork(topicKey: String, articleId: String, result: ArticleContentResult, expedited: Boolean): WorkRequest =
            OneTimeWorkRequestBuilder<ArticleContentWorker>()
                .setInputData(
                    workDataOf(TOPIC_KEY to topicKey, ARTICLE_ID to articleId, CONTENT_ID to result.id, PREFIX to result.prefix)
                )
                .addTag(result.tag)
                .apply { if (expedited) setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST) }
                .build()
    }
}
