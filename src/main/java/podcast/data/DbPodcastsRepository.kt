/*
 * Serves podcast episodes by reading articles from the article repository, keeping only podcast
 * articles and turning each into one Episode built from its first content. Per-topic results pass
 * through a Guava loading cache whose entries expire three minutes after writing. A miss blocks on
 * the IO dispatcher until the topic's first database emission arrives. getAllPodcasts skips the
 * cache and re-maps every emission of the full article stream. invalidate drops a topic's entry so
 * the next getPodcasts reloads it.
 */
package podcast.data

import article.ArticleStateEvent
import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import com.google.common.cache.LoadingCache
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.runBlocking
import logging.Logger
import podcasts.PodcastsRepository
import repository.ArticleRepository
import repository.TopicRepository
import java.util.concurrent.TimeUnit

class DbPodcastsRepository(
    private val topicRepository: TopicRepository,
    private val articleRepository: ArticleRepository,
    private val mapper: PodcastMapper
) : PodcastsRepository {

    // Blocks the loading thread until the topic's episodes have been read once from the database.
    private val cache: LoadingCache<String, List<Episode>> = CacheBuilder.newBuilder()
        .expireAfterWrite(3, TimeUnit.MINUTES)
        .build(object : CacheLoader<String, List<Episode>>() {
            override fun load(key: String): List<Episode> = runBlocking(Dispatchers.IO) {
                // first() keeps only the first list emitted, so later database changes stay unseen
                // until the entry expires or is invalidated.
                loadPodcastsFromDatabase(key).first()
            }
        })

    override fun updateTopic(topicKey: String) {
        topicRepository.updateTopic(topicKey, true)
    }

    override fun getAllPodcasts(): Flow<List<Episode>> =
        articleRepository.getAllArticles().toFlowable().asFlow().map { articles -> articlesToEpisodeComposer(articles) }

    override fun getPodcasts(topicKey: String): Flow<List<Episode>> = flow {
        // The cache lookup runs when the flow is collected, so a collector may block on a load;
        // the flow emits one list and completes.
        emit(cache.get(topicKey))
    }

    override fun invalidate(topicKey: String) {
        cache.invalidate(topicKey)
    }

    private fun loadPodcastsFromDatabase(topicKey: String): Flow<List<Episode>> =
        articleRepository.getArticlesForTopic(topicKey, 20).toFlowable().asFlow()
            .onEach { Logger.debug("#getByTopic[%s]: %s", topicKey, it) }
            .map { articles -> articlesToEpisodeComposer(articles) }

    /**
     * Podcast articles keep their order, and mapNotNull drops any whose episode flow ends without
     * a value.
     */
    private suspend fun articlesToEpisodeComposer(upstream: List<ArticleUi>): List<Episode> {
        return upstream.filter { it.isPodcast }
                .mapNotNull { getArticleEpisodes(it).firstOrNull() }
    }

    /**
     * An empty contents list makes first() throw, and catch logs that or any other error and ends
     * the flow empty, so firstOrNull in the caller yields null.
     */
    private fun getArticleEpisodes(articleUi: ArticleUi) = getArticleContents(articleUi)
        .flatMapMerge { contents ->
            flow {
                emit(
                    contents.map { content ->
                        mapper.toEpisode(articleUi, content)
                    }
                )
            }
        }
        // Each article is represented by the episode of its first content.
        .map { it.first() }
        .catch { Logger.error(it) }

    private fun getArticleContents(articleUi: ArticleUi): Flow<List<Content>> =
        articleRepository.getContentChildren(ArticleStateEvent(articleUi.topicKey, articleUi.id), articleUi.contentId)
            .toFlowable()
            .asFlow()
}
