/*
 * Runs the whole config sync as one Completable: preferences and icon font first, then onboarding
 * pages, then topics. All database work shares a single transaction on the writable database. The
 * transaction is committed only when every step completes; an error ends it without marking it
 * successful, so SQLite rolls back the writes.
 */
package sync.config

import android.database.sqlite.SQLiteDatabase
import com.jaltevio.news.remote.model.ConfigResponseDto
import database.MirrorDatabaseHelper
import io.reactivex.Completable
import timber.log.Timber

class ConfigSyncManager(
    private val mirrorDatabaseHelper: MirrorDatabaseHelper,
    private val preferencesProcessor: PreferencesSyncProcessor,
    private val onBoardingProcessor: OnboardingSyncProcessor,
    private val topicsProcessor: TopicsSyncProcessor
) {

    fun syncAll(
        configResponseDto: ConfigResponseDto?
    ): Completable {
        val db = mirrorDatabaseHelper.writableDatabase

        // concatArray subscribes each step only after the previous one completes, so a failing
        // step stops the later ones.
        return Completable.concatArray(
            preferencesProcessor.syncConfig(configResponseDto!!),
            onBoardingProcessor.importOnboarding(db, configResponseDto),
            topicsProcessor.syncTopics(db, configResponseDto)
        )
        .doOnSubscribe {
            db.beginTransaction()
        }
        .doOnError {
            Timber.e(it)
            db.endTransaction()
        }
        .doOnComplete {
            db.setTransactionSuccessful()
            db.endTransaction()
        }
        // A caller that disposes early does not stop the sync, so the transaction still ends on
        // the thread that began it.
        .cache()
    }
}
