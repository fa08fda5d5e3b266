package article.detail

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.article.ui.detail.ArticleDetailViewModel
import di.article.ArticleGraph
import discovery.ArticleScreen
import position.PositionTracker
import registry.ComponentRegistry

/**
 * An article page: given its objects from the app graph when attached, with its view model built
 * from the graph and the page's arguments.
 */
abstract class BaseArticleFragment(@LayoutRes layoutId: Int) : Fragment(layoutId), ArticleScreen, PositionTracker.Listener {

    abstract fun shouldShowNavigation(): Boolean

    abstract fun addScrollListener(listener: RecyclerView.OnScrollListener?)

    abstract fun removeScrollListener(listener: RecyclerView.OnScrollListener?)

    /** Fills the page's objects from the graph; a screen of another job that is absent stays unset. */
    override fun onAttach(context: Context) {
        val graph = ComponentRegistry.get(ArticleGraph::class.java)
        (this as? ArticleDetailFragment)?.apply {
            flavorConfig = graph.flavorConfig()
            contentCacheFactory = graph.articleAdapterCacheFactory()
            teadsController = graph.teadsController()
            twitterMapper = graph.tweetParser()
            featureDiscoveryManager = graph.featureDiscoveryManager()
            graph.articleNavigation().ifPresent { articleNavigation = it }
            graph.galleryNavigation().ifPresent { galleryNavigation = it }
            graph.videoNavigation().ifPresent { videoNavigation = it }
        }
        super.onAttach(context)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            initializer {
                ArticleDetailViewModel(ComponentRegistry.get(ArticleGraph::class.java).articleDetailExecutor(), createSavedStateHandle())
            }
        }
}
