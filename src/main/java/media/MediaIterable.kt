package media

import android.support.v4.media.MediaMetadataCompat

/** The episodes the media service can play, in play order. */
interface MediaIterable : Iterable<MediaMetadataCompat>
