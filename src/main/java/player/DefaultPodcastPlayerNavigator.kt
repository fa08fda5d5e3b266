/*
 * Opens the podcast player screen with an intent built by PodcastPlayerFragment.createIntent. Both
 * entry points share createPlayerIntent and differ only in the card flag and the launch flags.
 */
package player

import android.app.Activity
import android.content.Intent
import android.support.v4.media.MediaDescriptionCompat
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerFragment

object DefaultPodcastPlayerNavigator : PodcastPlayerNavigator {
    override fun openFullscreenPlayer(activity: Activity, mediaDescription: MediaDescriptionCompat?) {
        val playerIntent = createPlayerIntent(activity, mediaDescription, openedFromPodcastCard = false)
        // Assigning flags replaces any flags createIntent set. Single-top reuses a player already
        // on top instead of stacking another, while the card path keeps the intent's own flags.
        playerIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(playerIntent)
    }

    override fun openFromPodcastCard(activity: Activity, mediaDescription: MediaDescriptionCompat?) {
        val playerIntent = createPlayerIntent(activity, mediaDescription, openedFromPodcastCard = true)
        activity.startActivity(playerIntent)
    }

    private fun createPlayerIntent(
        activity: Activity,
        mediaDescription: MediaDescriptionCompat?,
        openedFromPodcastCard: Boolean
    ): Intent {
        return PodcastPlayerFragment.createIntent(activity, mediaDescription, openedFromPodcastCard)
    }
}
