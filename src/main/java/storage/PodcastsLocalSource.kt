package storage

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import com.jaltevio.essexlive.R

/**
 * Texts the podcast screens show for playback states.
 */
class PodcastsLocalSource(private val context: Context) {

    fun getErrorMessage(state: PlaybackStateCompat): String =
        state.errorMessage?.toString() ?: context.getString(R.string.podcast_playback_error)
}
