package content

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.core.database.sqlite.transaction
import com.jaltevio.domain.model.Content
import database.MirrorDatabaseHelper

/**
 * The content blocks of stored articles, one row each, keyed by article and topic. The lead media
 * has order -1; gallery pictures are rows under their gallery ([parent_id]). An Instagram row keeps
 * the post id in url and its embed html in media_type.
 */
class ContentTypeHelper(private val dbHelper: MirrorDatabaseHelper) {

    private val db: SQLiteDatabase get() = dbHelper.writableDatabase.also(::ensureTable)

    fun insert(db: SQLiteDatabase, model: ContentModel): ArticleContentResult = insert(db, model, null)

    fun insert(db: SQLiteDatabase, model: ContentModel, parentId: Long?): ArticleContentResult {
        ensureTable(db)
        val values = model.content.toValues().apply {
            put("topic_key", model.topicKey)
            put("article_id", model.articleId)
            put("table_id", model.tableId)
            put("position", model.order)
            put("parent_id", parentId)
        }
        // A lead media replaces the article's earlier one in one transaction, so two syncs of the
        // article at once leave one lead.
        return db.transaction {
            if (model.order < 0) delete(TABLE, "article_id = ? AND topic_key = ? AND position < 0", arrayOf(model.articleId, model.topicKey))
            ArticleContentResult(insertOrThrow(TABLE, null, values), PREFIX)
        }
    }

    /** Removes the article's body blocks and their pictures (the lead media and its pictures stay) and returns how many went. */
    fun deleteByArticle(db: SQLiteDatabase, articleId: String, topicKey: String): Int {
        ensureTable(db)
        return db.delete(
            TABLE,
            "article_id = ? AND topic_key = ? AND position >= 0 " +
                "AND (parent_id IS NULL OR parent_id NOT IN (SELECT id FROM $TABLE WHERE position < 0))",
            arrayOf(articleId, topicKey)
        )
    }

    fun saveEmbed(db: SQLiteDatabase, topicKey: String, articleId: String, instagramId: String, embedHtml: String) {
        ensureTable(db)
        db.update(
            TABLE, ContentValues().apply { put("media_type", embedHtml) },
            "article_id = ? AND topic_key = ? AND url = ?", arrayOf(articleId, topicKey, instagramId)
        )
    }

    /** The lead media first, then the body in order; gallery pictures are left out. */
    fun getContents(articleId: String, topicKey: String): List<Content> =
        query("article_id = ? AND topic_key = ? AND parent_id IS NULL", articleId, topicKey)

    /** The blocks under [parentId]; the article's own content id (its id) names its top-level blocks. */
    fun getChildren(articleId: String, ownerUrl: String, parentId: String): List<Content> =
        if (parentId == articleId) getContents(articleId, ownerUrl)
        else query("article_id = ? AND topic_key = ? AND parent_id = ?", articleId, ownerUrl, parentId)

    fun getChildren(parentId: String): List<Content> = query("parent_id = ?", parentId)

    /** The article, topic and table a stored block belongs to. */
    fun getOwner(db: SQLiteDatabase, id: Long): ContentModel? =
        db.query(TABLE, arrayOf("topic_key", "article_id", "table_id"), "id = ?", arrayOf(id.toString()), null, null, null)
            .use { c -> if (c.moveToFirst()) ContentModel(c.getString(0), c.getString(1), c.getString(2).orEmpty(), 0, Content()) else null }

    private fun query(where: String, vararg args: String): List<Content> =
        db.query(TABLE, null, where, args, null, null, "position, id").use { c ->
            generateSequence { if (c.moveToNext()) c.toContent() else null }.toList()
        }

    private fun Content.toValues() = ContentValues().apply {
        put("type", type); put("title", title); put("text", text); put("url", url)
        put("width", width); put("height", height); put("image_credit", imageCredit)
        put("video_type", videoType); put("video_id", videoId); put("duration", duration)
        put("media_type", mediaType); put("embedded_type", embeddedType); put("media", media)
        put("flag", flag); put("sponsor_name", sponsorName); put("sponsor_type", sponsorType)
        put("sponsor_link", sponsorLink)
    }

    private fun Cursor.toContent(): Content {
        fun s(name: String): String? = getString(getColumnIndexOrThrow(name))
        fun i(name: String): Int? = getColumnIndexOrThrow(name).let { if (isNull(it)) null else getInt(it) }
        return Content(
            id = getLong(getColumnIndexOrThrow("id")), type = s("type"), position = i("position") ?: 0,
            title = s("title"), text = s("text"), url = s("url"), width = i("width"), height = i("height"),
            imageCredit = s("image_credit"), videoType = s("video_type"), videoId = s("video_id"),
            duration = i("duration") ?: 0, mediaType = s("media_type"), embeddedType = s("embedded_type"),
            media = s("media"), flag = s("flag"), sponsorName = s("sponsor_name"),
            sponsorType = s("sponsor_type"), sponsorLink = s("sponsor_link"),
        )
    }

    companion object {
        private const val TABLE = "article_contents"
        private const val PREFIX = "CONTENT_"

        fun ensureTable(db: SQLiteDatabase) = db.execSQL(
            "CREATE TABLE IF NOT EXISTS $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, topic_key TEXT NOT NULL, " +
                "article_id TEXT NOT NULL, table_id TEXT, parent_id INTEGER, position INTEGER NOT NULL, type TEXT, " +
                "title TEXT, text TEXT, url TEXT, width INTEGER, height INTEGER, image_credit TEXT, video_type TEXT, " +
                "video_id TEXT, duration INTEGER, media_type TEXT, embedded_type TEXT, media TEXT, flag TEXT, " +
                "sponsor_name TEXT, sponsor_type TEXT, sponsor_link TEXT)"
        )
    }
}
