package app.podcast.list

import android.support.v4.media.MediaMetadataCompat
import podcast.PodcastState
import podcast.data.Episode

interface PodcastItemMapper {
    /** mediaStatus is 1 while the episode is playing, otherwise 0. */
    fun map(episode: Episode, mediaStatus: Int): PodcastState
    fun toMetadata(episode: Episode): MediaMetadataCompat
}
