/*
 * Converts a podcast article and its content block into an Episode, then that Episode into
 * media-session metadata or a list card. toEpisode sets the units and fallbacks the other two
 * read: seconds become milliseconds, and a missing title, tag or text falls back or becomes "".
 * The card turns the duration back into whole minutes and reduces the HTML description to plain
 * text. toMetadata, the list mapper's entry point, delegates to toMediaMetadata, so the player and
 * the list produce the same metadata.
 */
package podcast.data

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import androidx.core.text.HtmlCompat
import app.podcast.list.PodcastItemMapper
import app.util.TimestampFormatter
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.essexlive.R
import podcast.PodcastState

interface PodcastMapper {
    /** content is the article's podcast block: its url is the audio, its duration in seconds. */
    fun toEpisode(article: ArticleUi, content: Content): Episode
    fun toMediaMetadata(episode: Episode): MediaMetadataCompat

    class PodcastMapperImpl(
        private val context: Context,
        private val imageUrlProcessor: ImageUrlProcessor,
        private val timestampFormatter: TimestampFormatter
    ) : PodcastMapper, PodcastItemMapper {

        /**
         * The title is taken from the headline, then the article title, then the content title,
         * and finally "". A content duration of 95 s is multiplied as a Long into 95000 ms. The
         * tag is the first tag's name, or else the section.
         */
        override fun toEpisode(article: ArticleUi, content: Content) = Episode(
            id = article.id,
            topicKey = article.topicKey,
            title = article.headline ?: article.title ?: content.title.orEmpty(),
            description = content.text.orEmpty(),
            audioUrl = content.url.orEmpty(),
            imageUrl = imageUrlProcessor.process(article),
            publishedDate = timestampFormatter.format(article.publishDate),
            durationMs = content.duration * 1000L,
            tag = article.tags.firstOrNull()?.name ?: article.section.orEmpty(),
            flag = content.flag.orEmpty()
        )

        /**
         * The title and tag are each written under two keys and the image under art and icon, so
         * any media UI finds them whichever key it reads.
         */
        override fun toMediaMetadata(episode: Episode): MediaMetadataCompat =
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, episode.mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, episode.audioUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, episode.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, episode.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, episode.tag)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, episode.tag)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, episode.description)
                .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, episode.imageUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, episode.imageUrl)
                .putString(MediaMetadataCompat.METADATA_KEY_DATE, episode.publishedDate)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, episode.durationMs)
                .build()

        /**
         * The description is parsed as HTML, turned to plain text and trimmed. The duration
         * becomes whole minutes rounded down: 95000 ms gives 1, and anything under 60000 ms gives
         * 0.
         */
        override fun map(episode: Episode, mediaStatus: Int): PodcastState = PodcastState.PodcastItem(
            episode.id,
            episode.audioUrl,
            episode.imageUrl,
            episode.title,
            HtmlCompat.fromHtml(episode.description, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim(),
            episode.publishedDate,
            context.getString(R.string.podcast_duration, episode.durationMs / 60_000L),
            episode.tag,
            episode.flag,
            mediaStatus
        )

        /**
         * Delegates, so both mapper interfaces produce identical metadata.
         */
        override fun toMetadata(episode: Episode) = toMediaMetadata(episode)
    }
}
