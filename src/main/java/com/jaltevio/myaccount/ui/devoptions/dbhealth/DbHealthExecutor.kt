/*
 * Turns screen intents into database health rows and exported text. CleanDb and Refresh each
 * launch a coroutine in the executor's scope that builds a list of label/value rows on ioContext
 * and then passes it to setState as a Loaded result. Export serializes the rows it carries into
 * indented JSON and emits that as an effect. All rows come from one blocking Single that joins
 * timestamps, repository-reported status and a bookmark count. Cleaning always runs before the
 * rows are rebuilt, and a failed clean yields an empty list.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import bookmarks.BookmarkRepository
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthStore.Effect
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthStore.Intent
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthStore.State
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import health.DbHealthRepository
import db.health.DbHealthRow
import io.reactivex.Completable
import io.reactivex.Single
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import mvi.BaseExecutor as MviExecutor
import repository.SyncTimeStore
import repository.ThrowingAction
import timber.log.Timber

class DbHealthExecutor(
    private val bookmarksRepository: BookmarkRepository,
    private val cleanDbStatsRepository: SyncTimeStore,
    private val dbHealthRepository: DbHealthRepository,
    private val moshi: Moshi,
    private val cleanDbRepository: ThrowingAction,
    private val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : MviExecutor<Intent, Action, State, Result, Effect>(mainContext) {
    /**
     * Export completes synchronously on the caller's thread, while CleanDb and Refresh return at
     * once and deliver their rows later through setState.
     */
    override fun handleIntent(intent: Intent, getState: () -> State) {
        when (intent) {
            Intent.CleanDb -> cleanDb()
            Intent.Refresh -> refresh()

            is Intent.Export -> {
                emitEffect(Effect.ExportJson(toJson(intent.rows)))
            }
        }
    }

    private fun cleanDb() {
        scope.launch {
            val res = runCleanDbAndRefresh()
            setState(Result.Loaded(res))
        }
    }

    private fun refresh() {
        scope.launch {
            val res = getHealthStatus()
            setState(Result.Loaded(res))
        }
    }

    /**
     * Built once, on first export, so the Moshi adapter lookup for List<DbHealthRow> is not
     * repeated; output is indented by two spaces.
     */
    private val adapter by lazy {
        val healthRowType = Types.newParameterizedType(
            List::class.java, DbHealthRow::class.java
        )
        moshi.adapter<List<DbHealthRow>>(healthRowType).indent("  ")
    }

    /**
     * Rows keep a fixed order: a "Clean DB" header with two timestamps, the database health rows,
     * a "bookmarks.db" header with the count, then the other health rows. The blockingGet calls
     * block the subscribing thread, which is why callers subscribe on ioContext.
     */
    private fun getHealthStatusSingle(): Single<List<DbHealthRow>> {
        return Single.fromCallable {
            listOf(
                DbHealthRow("Clean DB"),
                DbHealthRow(
                    "Last attempt", formatTimestamp(cleanDbStatsRepository.getLastSyncTime())
                ),
                DbHealthRow(
                    "Last success", formatTimestamp(cleanDbStatsRepository.getSyncInterval())
                )
            ) + dbHealthRepository.getDatabaseHealthStatus().blockingGet() +
                listOf(
                    DbHealthRow("bookmarks.db"),
                    DbHealthRow("bookmarks", bookmarksRepository.getBookmarkCount().toString())
                ) + dbHealthRepository.getOtherHealthStatus().blockingGet()
        }
    }

    /**
     * Zero or negative values, such as 0, render as "Never"; positive ones use the default
     * locale's date-time format.
     */
    private fun formatTimestamp(timestamp: Long): String {
        return if (timestamp > 0) {
            Date(timestamp).let { date ->
                DateFormat.getDateTimeInstance().format(date)
            }
        } else {
            "Never"
        }
    }

    /**
     * A Refresh action takes the same path as the Refresh intent.
     */
    override fun handleAction(action: Action, getState: () -> State) {
        when (action) {
            is Action.Refresh -> refresh()
        }
    }

    /**
     * An error from the Single is logged, then rethrown by await into the launching coroutine.
     */
    private suspend fun getHealthStatus(): List<DbHealthRow> = coroutineScope {
        withContext(scope.coroutineContext) {
            withContext(ioContext) {
                getHealthStatusSingle()
                    .doOnError { Timber.e(it) }
                    .await()
            }
        }
    }

    // A failed clean yields an empty list instead of the refreshed status.
    private suspend fun runCleanDbAndRefresh(): List<DbHealthRow> = coroutineScope {
        // Success maps to true and any failure to false, so the flatMap either rebuilds the rows
        // or returns an empty list; an error while rebuilding still propagates through await.
        withContext(ioContext) {
            Completable.fromAction { cleanDbRepository.accept(true) }
                .doOnError { Timber.e(it) }
                .toSingleDefault(true)
                .onErrorResumeNext(Single.just(false))
                .flatMap {
                    if (it) getHealthStatusSingle()
                    else Single.just(emptyList())
                }
                .await()
        }
    }

    private fun toJson(items: List<DbHealthRow>): String {
        return adapter.toJson(items)
    }
}
