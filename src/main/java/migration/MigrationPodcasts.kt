package migration

import flavor.FlavorConfig
import logging.Logger
import repository.ArticleRepository
import scheduling.SchedulerProvider

/**
 * Brings stored podcast data in line with the flavour before the podcast feature starts: when the
 * flavour has podcasts off (the sync then ignores podcast topics and articles), podcast articles
 * stored earlier are removed.
 */
class MigrationPodcasts(
    private val flavorConfig: FlavorConfig,
    private val articleRepository: ArticleRepository,
    private val schedulerProvider: SchedulerProvider
) {

    fun run() {
        if (flavorConfig.isPodcastEnabled) return
        articleRepository.getAllArticles()
            .map { articles -> articles.filter { it.isPodcast }.map { it.id } }
            .filter { it.isNotEmpty() }
            .flatMapCompletable { ids -> articleRepository.deleteArticles(ids) }
            .subscribeOn(schedulerProvider.ioScheduler())
            .subscribe({ Logger.debug("Podcast articles removed") }, { Logger.error(it) })
    }
}
