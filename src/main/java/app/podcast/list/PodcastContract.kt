/*
 * Defines the intents, states and one-off effects that BaseContract is parameterized with for the
 * podcast list, each as a sealed hierarchy so a `when` over it can be exhaustive. Intents carry
 * the media objects and flows needed to act, states describe what the list shows, and effects are
 * separate events such as navigation, a snackbar or starting the player.
 */
package app.podcast.list

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaControllerCompat
import base.BaseContract
import kotlinx.coroutines.flow.Flow
import podcast.PodcastState.PodcastItem

interface PodcastContract : BaseContract<PodcastContract.PodcastIntent, PodcastContract.PodcastState, PodcastContract.PodcastEffect> {

    sealed class PodcastIntent {
        data class OpenPodcast(val podcastModel: PodcastItem) : PodcastIntent()
        data class PlayPodcast(
            val podcastModel: PodcastItem,
            val mediaController: MediaControllerCompat,
        ) : PodcastIntent()

        /**
         * Bundles the topic key with the swipe-to-refresh and connection flows; the media browser
         * may be null.
         */
        data class SetupInteractors(
            val topicKey: String,
            val mediaBrowser: MediaBrowserCompat?,
            val swipeToRefreshListener: Flow<Int>,
            val onConnectedListener: Flow<Any>,
        ) : PodcastIntent()

        data class UnregisterCallback(val controller: MediaControllerCompat?) : PodcastIntent()
        data class LoadPodcasts(val controller: MediaControllerCompat) : PodcastIntent()
    }

    sealed class PodcastState {
        object Idle : PodcastState()
        object Loading : PodcastState()
        /**
         * Holds podcast.PodcastState from the podcast package, written fully qualified because
         * this contract's nested PodcastState shadows that name here.
         */
        data class ShowPodcasts(val podcasts: List<podcast.PodcastState>) : PodcastState()
        data class Error(val throwable: Throwable?) : PodcastState()
        object Empty : PodcastState()
        object Initial : PodcastState()
        object Refreshing : PodcastState()
    }

    sealed class PodcastEffect {
        data class StartPlayerActivity(val mediaDescription: MediaDescriptionCompat?) : PodcastEffect()
        object ShowLoading : PodcastEffect()
        object HideLoading : PodcastEffect()
        data class SnackBarError(val error: String) : PodcastEffect()
        object ShowEmptyMessage : PodcastEffect()
        object NavigateUp : PodcastEffect()
    }
}
