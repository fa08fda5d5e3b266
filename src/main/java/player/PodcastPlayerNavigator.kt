/*
 * Abstracts opening the podcast player, either fullscreen or from a podcast card, with optional
 * media.
 */
package player

import android.app.Activity
import android.support.v4.media.MediaDescriptionCompat

interface PodcastPlayerNavigator {
    fun openFullscreenPlayer(activity: Activity, mediaDescription: MediaDescriptionCompat?)
    fun openFromPodcastCard(activity: Activity, mediaDescription: MediaDescriptionCompat?)
}
