/*
 * Rebuilds the onboarding pages from the config. When subscribed, it first clears the existing
 * pages. It then inserts one page per topic group, flagged by whether all of the group's topics
 * are enabled, and finally invalidates the topics list and topic caches.
 */
package sync.config

import android.database.sqlite.SQLiteDatabase
import com.jaltevio.news.remote.model.ConfigResponseDto
import database.TopicDataStore
import database.TopicsListDataStore
import helper.OnboardingHelper
import io.reactivex.Completable
import io.reactivex.Observable

class OnboardingSyncProcessor(
    private val onboardingHelper: OnboardingHelper,
    private val topicsListDataStore: TopicsListDataStore,
    private val topicDataStore: TopicDataStore
) {

    fun importOnboarding(db: SQLiteDatabase, configResponseDto: ConfigResponseDto): Completable {
        return Observable.fromIterable(configResponseDto.topicGroups)
            .flatMapCompletable { saveGroup(db, it) }
            .doOnSubscribe { clearOnboardingPages(db) }
            .doOnComplete {
                // This runs only on success; after an error the caches are left as they were.
                invalidateCaches()
            }
    }

    private fun saveGroup(
        db: SQLiteDatabase,
        groupInfo: ConfigResponseDto.GroupInfo
    ): Completable =
        Completable.fromAction {
            saveOnBoardingPage(db, groupInfo)
        }

    private fun saveOnBoardingPage(
        db: SQLiteDatabase,
        groupInfo: ConfigResponseDto.GroupInfo
    ) {
        onboardingHelper.insertGroup(db,groupInfo, groupTopicsEnabled(groupInfo))
    }

    private fun groupTopicsEnabled(groupInfo: ConfigResponseDto.GroupInfo): Boolean =
        allTopicsEnabled(groupInfo.topics)

    private fun allTopicsEnabled(topics: List<ConfigResponseDto.GroupInfo.TopicInfo>): Boolean =
        topics.all { it.component6() }

    private fun clearOnboardingPages(db: SQLiteDatabase) {
        onboardingHelper.clearPages(db)
    }

    private fun invalidateCaches() {
        topicsListDataStore.invalidate()
        topicDataStore.invalidate()
    }
}
