package database

import com.jaltevio.domain.model.ArticleUi
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

/** Each topic's articles, read from the database and kept until the topic is cleared. */
class TopicArticlesDataStore(private val articleHelper: ArticleHelper) {

    private val articles = ConcurrentHashMap<String, List<ArticleUi>>()

    fun getArticles(topicKey: String): Single<List<ArticleUi>> = Single.fromCallable {
        articles.getOrPut(topicKey) { articleHelper.getArticlesForTopic(topicKey, -1) }
    }

    /** The lists read so far, by topic key. */
    fun topicArticles(): Map<String, List<ArticleUi>> = articles.toMap()

    fun clear(topicKey: String) {
        articles.remove(topicKey)
    }

    /** The list is read again on next use. */
    fun refresh(topicKey: String) = clear(topicKey)
}
