package xd

import android.support.v4.media.session.MediaControllerCompat

object PlaybackUtils {
    /** True when the session's current item is mediaId. */
    fun isNowPlaying(controller: MediaControllerCompat?, mediaId: String?): Boolean =
        mediaId != null && controller?.metadata?.description?.mediaId == mediaId
}
