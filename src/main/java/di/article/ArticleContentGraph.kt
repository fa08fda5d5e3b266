package di.article

import app.article2.RemoteContentProcessor

/** What the background article content job takes from the app graph. */
interface ArticleContentGraph {
    fun remoteContentProcessor(): RemoteContentProcessor
}
