/*
 * Shows a YouTube video thumbnail as an article cover, reusing a cached thumbnail view when one
 * exists. bindCoverView looks in the shared ArticleAdapterCache; on a miss it sizes the cover,
 * creates a thumbnail view and initialises it. onInitializationSuccess keeps the loader and asks
 * it for the video id stored on the view's tag. onThumbnailLoaded releases the loader, caches the
 * view and binds it to the latest cover view. Caching only happens after setArticleCache registers
 * this cover's cache factory.
 */
package cover.youtube

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.R
import article.adapter.ArticleAdapterCache
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.domain.model.Content
import cover.CoverView
import extensions.applyTo
import images.ImageRatioResolver
import logging.Logger
import java.util.concurrent.TimeUnit
import app.ui.ViewUtils

class YouTubeThumbnailCover(
    context: Context,
    imageRatioResolver: ImageRatioResolver,
    @DrawableRes appIcon: Int
) : ArticleCoverBase(
    context,
    imageRatioResolver,
    appIcon
), YouTubeThumbnailView.OnInitializedListener, YouTubeThumbnailLoader.OnThumbnailLoadedListener {
    /**
     * Holds each loader from initialisation until its thumbnail loads or fails, so it can be
     * released then.
     */
    private val pendingLoaders = HashMap<YouTubeThumbnailView, YouTubeThumbnailLoader>()
    private val cacheFactory: ArticleAdapterCache.CacheProvider<YouTubeThumbnailView> = ThumbnailCacheFactory()
    /**
     * The most recently bound cover; a thumbnail that finishes later is attached here, not to the
     * cover that requested it.
     */
    private var coverView: CoverView? = null

    private var articleCache: ArticleAdapterCache? = null

    private fun requestThumbnail() {
        Logger.tree.debug("requestAsync")
        val view = YouTubeThumbnailView(context)
        view.id = R.id.youtube_thumbnail_view
        view.adjustViewBounds = true
        // The video id travels on the tag until the loader is initialised
        view.tag = getVideoId()
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        view.initialize(view.context.resources.getString(R.string.youtube_dev_key), this)
    }

    private fun bindThumbnailView(
        cv: CoverView?,
        thumbnailView: YouTubeThumbnailView
    ) {
        Logger.tree.debug("bindThumbnailView")
        cv!!.setThumbnailView(thumbnailView)
    }

    /**
     * Only logs; no loader exists yet, so there is nothing to release.
     */
    override fun onInitializationFailure(
        youTubeThumbnailView: YouTubeThumbnailView,
        youTubeInitializationResult: YouTubeInitializationResult
    ) {
        Logger.tree.debug("Failure: " + youTubeInitializationResult.name)
    }

    /**
     * Registers the factory so the cache can build this cover's slot; with a null cache, every
     * bind requests a new thumbnail.
     */
    fun setArticleCache(cache: ArticleAdapterCache?) {
        articleCache = cache
        cache?.register(cacheFactory)
    }

    override fun onInitializationSuccess(
        youTubeThumbnailView: YouTubeThumbnailView,
        youTubeThumbnailLoader: YouTubeThumbnailLoader
    ) {
        Logger.tree.debug("Youtube.onInitializationSuccess")
        pendingLoaders[youTubeThumbnailView] = youTubeThumbnailLoader
        youTubeThumbnailLoader.setOnThumbnailLoadedListener(this)
        youTubeThumbnailLoader.setVideo(youTubeThumbnailView.tag?.toString().orEmpty())
    }

    /**
     * Requires content with non-null width and height. On a miss the cover is cleared and sized
     * before the asynchronous request, so it keeps its layout while loading.
     */
    override fun bindCoverView(cv: CoverView) {
        Logger.tree.debug("setup cover image")
        coverView = cv
        val currentContent = content!!
        val thumbnailView = findCachedThumbnail(currentContent)

        if (thumbnailView == null) {
            cv.clearThumbnail()
            cv.setCoverSize(currentContent.width!!, currentContent.height!!, imageUrl)
            requestThumbnail()
        } else {
            bindThumbnailView(cv, thumbnailView)
        }
    }

    override fun getVideoId(): String? = content?.videoId

    override fun onThumbnailLoaded(youTubeThumbnailView: YouTubeThumbnailView, string: String) {
        Logger.tree.debug("onThumbnailLoaded")
        pendingLoaders.remove(youTubeThumbnailView)?.release()

        // The view is cached and bound only when the cover view's activity is found and is neither
        // finishing nor destroyed; otherwise the loaded view is dropped.
        val activity = with(ViewUtils) { (coverView as View?).findActivityFromView() }
        if (activity?.isFinishing == false && !activity.isDestroyed) {
            cacheCover(content, youTubeThumbnailView)
            bindThumbnailView(coverView, youTubeThumbnailView)
        }
    }

    private fun cacheCover(articleContent: Content?, tv: View): Unit? {
        return (articleContent to articleCache).applyTo(block = { articleLightContent: Content,
                                                                   articleAdapterContentCache: ArticleAdapterCache ->
            articleAdapterContentCache.put(cacheFactory.key(), articleLightContent, tv)
            kotlin.Unit
        })
    }

    /**
     * Only releases the loader; the cover stays cleared and nothing is cached, so the next bind
     * retries.
     */
    override fun onThumbnailError(
        youTubeThumbnailView: YouTubeThumbnailView,
        errorReason: YouTubeThumbnailLoader.ErrorReason
    ) {
        Logger.tree.debug("Thumbnail error: " + errorReason.name)
        pendingLoaders.remove(youTubeThumbnailView)?.release()
    }

    /**
     * Keeps up to 16 thumbnail views keyed by content, each dropped two minutes after its last
     * access; key() gives the slot used by both put and get.
     */
    class ThumbnailCacheFactory : ArticleAdapterCache.CacheProvider<YouTubeThumbnailView> {
        override fun createCache(): Cache<Content, YouTubeThumbnailView> {
            return CacheBuilder.newBuilder()
                .maximumSize(16)
                .expireAfterAccess(2, TimeUnit.MINUTES)
                .build<Content, YouTubeThumbnailView>()
        }

        override fun key(): Int {
            return 2
        }
    }

    private fun findCachedThumbnail(articleContent: Content): YouTubeThumbnailView? {
        return articleCache?.get(cacheFactory.key(), articleContent) as YouTubeThumbnailView?
    }
}
