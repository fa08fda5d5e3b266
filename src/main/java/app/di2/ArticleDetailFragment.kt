package app.di2

import android.content.Context
import di.article.ArticleGraph
import registry.ComponentRegistry

/** The article screens' services for [PodcastServiceModule]. */
object ArticleDetailFragment {
    /** The feature-discovery manager of the app's article graph. */
    fun getService(context: Context): FeatureDiscoveryManager =
        ComponentRegistry.get(ArticleGraph::class.java).featureDiscoveryManager()
}
