/*
 * Declares one mapping method for each content block type. Each method takes the same Context,
 * which says where the block goes, plus the block's response object, and returns one ContentModel
 * row. A caller picks the method by the block's type and passes the shared Context with that
 * block's order.
 */
package mapping

import com.jaltevio.news.remote.model.content.ContentEmbedDto
import com.jaltevio.news.remote.model.content.ContentFactboxDto
import com.jaltevio.news.remote.model.content.ContentGalleryDto
import com.jaltevio.news.remote.model.content.ContentImageDto
import com.jaltevio.news.remote.model.content.ContentInstagramDto
import com.jaltevio.news.remote.model.content.ContentLiveEventDto
import com.jaltevio.news.remote.model.content.ContentParagraphDto
import com.jaltevio.news.remote.model.content.ContentPodcastDto
import com.jaltevio.news.remote.model.content.ContentTweetDto
import com.jaltevio.news.remote.model.content.ContentVideoDto
import content.ContentModel

/** Turns the content blocks of an article response into rows to store. */
interface ArticleDtoMapper {

    /** Where a block goes: its topic, article, the article's stored id and its order (-1: lead media). */
    data class Context(val topicKey: String, val articleId: String, val tableId: String, val order: Int)

    /**
     * The order field in Context becomes the row's position, so -1 for the lead media sorts it
     * ahead of any block with order 0 or more.
     */
    fun mapParagraph(context: Context, dto: ContentParagraphDto): ContentModel
    fun mapImage(context: Context, dto: ContentImageDto): ContentModel
    fun mapGallery(context: Context, dto: ContentGalleryDto): ContentModel
    fun mapVideo(context: Context, dto: ContentVideoDto): ContentModel
    fun mapPodcast(context: Context, dto: ContentPodcastDto): ContentModel
    fun mapTweet(context: Context, dto: ContentTweetDto): ContentModel
    fun mapInstagram(context: Context, dto: ContentInstagramDto): ContentModel
    fun mapEmbed(context: Context, dto: ContentEmbedDto): ContentModel
    fun mapLiveEvent(context: Context, dto: ContentLiveEventDto): ContentModel
    fun mapFactbox(context: Context, dto: ContentFactboxDto): ContentModel
}
