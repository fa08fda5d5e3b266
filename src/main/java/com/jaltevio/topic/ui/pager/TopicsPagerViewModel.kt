package com.jaltevio.topic.ui.pager

import androidx.lifecycle.ViewModel
import com.jaltevio.domain.model.Topic
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import logging.Logger
import repository.SyncableItem
import repository.TopicRepository
import scheduling.SchedulerProvider

/** The pager's topics (null until loaded), and the topic keys whose bookmarks changed, for the other pages. */
class TopicsPagerViewModel : ViewModel() {

    val bookmarkChanges = MutableSharedFlow<String>()

    val topics = MutableStateFlow<List<Topic>?>(null)

    private val disposables = CompositeDisposable()

    /**
     * Syncs the app config, then lists the followed topics (the stored ones when the sync fails) and
     * refreshes their article lists when stale, or at once when [forceRefresh] (a retry). The topics
     * are null while they load.
     */
    fun loadTopics(configRepository: SyncableItem, topicRepository: TopicRepository, schedulers: SchedulerProvider, forceRefresh: Boolean = false) {
        topics.value = null
        disposables.add(
            configRepository.refresh()
                .doOnError { Logger.warn(it, "Config sync failed") }
                .onErrorComplete()
                .andThen(topicRepository.getTopics())
                .compose(schedulers.singleTransformer())
                .subscribe({
                    topics.value = it
                    topicRepository.refreshSelectedTopics(forceRefresh)
                }, {
                    Logger.error(it)
                    topics.value = emptyList()
                })
        )
    }

    /** Re-reads the followed topics (after a follow or unfollow elsewhere). */
    fun rereadTopics(topicRepository: TopicRepository, schedulers: SchedulerProvider) {
        disposables.add(
            topicRepository.getTopics().compose(schedulers.singleTransformer())
                .subscribe({ if (it != topics.value) topics.value = it }, { Logger.error(it) })
        )
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
