/*
 * Stores galleries through ContentTypeHelper: a gallery is its own content row, and its pictures
 * are rows whose parent_id is that row's id. insertGallery returns the gallery row's id;
 * insertImages copies the gallery row's article, topic and table onto each picture; getGalleryType
 * reads the pictures back as image types.
 */
package content

import android.database.sqlite.SQLiteDatabase
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.ContentType
import com.jaltevio.domain.model.ImageContentType
import com.jaltevio.domain.model.PhotoGalleryContentType
import com.jaltevio.news.remote.model.content.ContentGalleryDto
import com.jaltevio.news.remote.model.content.ContentImageDto
import database.MirrorDatabaseHelper

/** A photo gallery is its content row; its pictures are rows under it. */
class PhotoGalleryContentTypeHelper(private val contentTypeHelper: ContentTypeHelper) {

    /** Returns the id the gallery's pictures are stored under: the gallery's own content row. */
    @Suppress("UNUSED_PARAMETER")
    fun insertGallery(db: SQLiteDatabase, dto: ContentGalleryDto, contentId: ArticleContentResult, order: Int): Long =
        contentId.numericId()

    /**
     * The children come back ordered by position, then id, so pictures keep their insertion order.
     */
    fun getGalleryType(contentTableId: String): PhotoGalleryContentType =
        PhotoGalleryContentType(contentTypeHelper.getChildren(contentTableId).map {
            // A picture stored without a size gets 0 for width or height.
            ImageContentType(it.title, it.imageCredit, it.url, it.width ?: 0, it.height ?: 0)
        })
}

class GalleryImageContentTypeHelper(
    private val dbHelper: MirrorDatabaseHelper,
    private val contentTypeHelper: ContentTypeHelper,
) {

    fun insertImages(images: List<ContentImageDto>, galleryId: Long) {
        val db = dbHelper.writableDatabase
        // An id with no stored row means no pictures are written.
        val gallery = contentTypeHelper.getOwner(db, galleryId) ?: return
        images.forEachIndexed { index, image ->
            val content = Content(
                type = ContentType.IMAGE.wireName(), position = index, title = image.title, url = image.url,
                width = image.width, height = image.height, imageCredit = image.imageCredit,
            )
            // Orders start at 0, never negative, so insert's lead-media delete never runs for
            // pictures.
            contentTypeHelper.insert(db, gallery.copy(order = index, content = content), galleryId)
        }
    }
}

/**
 * Lowercases the enum name and turns underscores into hyphens: IMAGE gives "image", and a name
 * like A_B gives "a-b".
 */
internal fun ContentType.wireName(): String = name.lowercase().replace('_', '-')
