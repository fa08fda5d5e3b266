/*
 * Lists the actions the podcast list accepts; Load is the only one.
 */
package app.podcast.list

sealed class PodcastsAction {
    object Load : PodcastsAction()
}
