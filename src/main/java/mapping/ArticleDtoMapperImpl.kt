/*
 * Builds every row the same way: a Content with the block's type, the fields that type has, and
 * the Context's order as position, wrapped by the model helper. Fields a type does not set keep
 * Content's defaults through the named arguments.
 */
package mapping

import com.jaltevio.domain.model.Content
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
import flavor.FlavorConfig
import mapping.ArticleDtoMapper.Context

/**
 * A gallery row carries its first picture as cover; an Instagram row keeps the post id in url
 * (its embed html is added later, in mediaType).
 */
class ArticleDtoMapperImpl(private val flavorConfig: FlavorConfig) : ArticleDtoMapper {

    /**
     * Copies topicKey, articleId, tableId and order from the Context into the row. As a result,
     * order is stored both on the ContentModel and as the Content's position.
     */
    private fun Context.model(content: Content) = ContentModel(topicKey, articleId, tableId, order, content)

    override fun mapParagraph(context: Context, dto: ContentParagraphDto) =
        context.model(Content(type = dto.type, position = context.order, text = dto.text))

    override fun mapImage(context: Context, dto: ContentImageDto) = context.model(
        Content(
            type = dto.type, position = context.order, url = dto.url, width = dto.width, height = dto.height,
            title = dto.title, imageCredit = dto.imageCredit,
        )
    )

    /**
     * For an empty gallery, firstOrNull gives null, so url, width, height and imageCredit are all
     * null while type, position and title are still set.
     */
    override fun mapGallery(context: Context, dto: ContentGalleryDto): ContentModel {
        val cover = dto.included.firstOrNull()
        return context.model(
            Content(
                type = dto.type, position = context.order, title = dto.title, url = cover?.url,
                width = cover?.width, height = cover?.height, imageCredit = cover?.imageCredit,
            )
        )
    }

    override fun mapVideo(context: Context, dto: ContentVideoDto) = context.model(
        Content(
            type = dto.type, position = context.order, videoType = dto.videoType, videoId = dto.videoId,
            url = dto.url, width = dto.width, height = dto.height, title = dto.title, duration = dto.duration,
        )
    )

    override fun mapPodcast(context: Context, dto: ContentPodcastDto) = context.model(
        Content(type = dto.type, position = context.order, url = dto.url, title = dto.title, duration = dto.duration, text = dto.text)
    )

    /**
     * Like mapLiveEvent, this keeps only type, position and url; nothing else from the tweet
     * reaches the row.
     */
    override fun mapTweet(context: Context, dto: ContentTweetDto) =
        context.model(Content(type = dto.type, position = context.order, url = dto.url))

    /**
     * The instagramId is used when present; only when it is null does the block's url go in. A
     * reader of url can therefore get either an id or a link.
     */
    override fun mapInstagram(context: Context, dto: ContentInstagramDto) =
        context.model(Content(type = dto.type, position = context.order, url = dto.instagramId ?: dto.url))

    override fun mapEmbed(context: Context, dto: ContentEmbedDto) = context.model(
        Content(type = dto.type, position = context.order, url = dto.url, title = dto.title, embeddedType = dto.embeddedType)
    )

    override fun mapLiveEvent(context: Context, dto: ContentLiveEventDto) =
        context.model(Content(type = dto.type, position = context.order, url = dto.url))

    /**
     * media, flag and the three sponsor fields are passed through unchanged, and a factbox is the
     * only block type here that sets them.
     */
    override fun mapFactbox(context: Context, dto: ContentFactboxDto) = context.model(
        Content(
            type = dto.type, position = context.order, title = dto.title, text = dto.text, media = dto.media,
            flag = dto.flag, sponsorName = dto.sponsorName, sponsorType = dto.sponsorType, sponsorLink = dto.sponsorLink,
        )
    )
}
