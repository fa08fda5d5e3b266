package fetch

import android.database.sqlite.SQLiteDatabase
import com.jaltevio.news.remote.model.ArticleResponseDto
import storage.ArticleFlags

/** A list of article responses being stored for one topic: what the list shares, and each article with its place. */
object ArticleResponseWrapper {

    class Input(
        val database: SQLiteDatabase,
        val topicKey: String,
        val flagsByTopic: Map<String, MutableList<ArticleFlags>>,
        val contentHashes: Map<String, Pair<Int, String>>,
    )

    data class IndexedArticle(val articleResponse: ArticleResponseDto, val index: Int)
}
