/*
 * The stages of loading the podcast list: started, loading, the loaded podcast states, or the
 * failure's throwable.
 */
package app.podcast.list

import podcast.PodcastState

sealed class PodcastsResult {
    object Started : PodcastsResult()
    object Loading : PodcastsResult()
    data class Success(val podcasts: List<PodcastState>) : PodcastsResult()
    data class Error(val throwable: Throwable) : PodcastsResult()
}
