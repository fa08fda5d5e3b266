/*
 * Builds Instagram and live-event views for article content and reuses them through the adapter's
 * shared cache. Each bind registers this holder's cache provider with the current adapter cache
 * and looks up a view for the content. On a miss it creates and stores one, then moves the view
 * into the item view. A cached view may still sit inside another holder, so attaching first
 * detaches it from its old parent.
 */
package app.article.holder

import article.adapter.ArticleAdapterCache
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.article.fragment.InstagramContentTypeView as InstagramContentView
import com.jaltevio.article.fragment.LiveEventWebView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import entrypoint.ArticleEntryPoint
import logging.Logger
import article.ArticleStateEvent
import com.jaltevio.domain.model.ContentType
import java.util.concurrent.TimeUnit

class DynamicContentHolder(itemView: View, private val entryPoint: ArticleEntryPoint) : ArticleContentHolder(itemView) {

    private val cacheProvider = ViewCacheProvider()

    /**
     * Defines the cache slot this holder uses. The key is 0, and the slot holds up to 16 views
     * keyed by Content, each expiring two minutes after its last access.
     */
    class ViewCacheProvider : ArticleAdapterCache.CacheProvider<Any> {
        override fun key() = 0

        override fun createCache(): Cache<Content, Any> = CacheBuilder.newBuilder()
                .maximumSize(16)
                .expireAfterAccess(2, TimeUnit.MINUTES)
                .build<Content, Any>()
    }

    private var viewCache: ArticleAdapterCache? = null

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        setViewCache(this.adapterContentCache)
        // createView and cacheView run only when the lookup misses. With no adapter cache, the
        // lookup always returns null and nothing is stored, so a fresh view is built on every
        // bind.
        val view = getCachedView(content) ?: createView(articleUi, content).also { cacheView(content, it) }
        attachView(view)
    }

    fun createView(articleUi: ArticleUi, content: Content): View {
        val contentType = content.type

        // Any content type other than Instagram or live event logs a warning and throws
        // UnknownContentTypeException, so binding it fails.
        return when {
            ContentType.INSTAGRAM.matches(contentType) -> createInstagramView(itemView.context, articleUi, content)
            ContentType.LIVE_EVENT.matches(contentType) -> createLiveEventView(itemView, content)
            else -> {
                Logger.warn("Null view, possibly unknown content type: %s", content.type)
                throw UnknownContentTypeException(contentType.orEmpty())
            }

        }
    }

    private fun createInstagramView(context: Context, articleUi: ArticleUi, content: Content): View {
        // A missing url or media type becomes an empty string rather than null.
        val url = content.url ?: ""
        val type = content.mediaType ?: ""
        return InstagramContentView(context, url, type,
                ArticleStateEvent(articleUi.topicKey, articleUi.id),
                entryPoint.articleRepository,
                entryPoint.schedulerProvider)
    }

    private fun createLiveEventView(view: View, content: Content): View {
        val context = view.context
        val liveEventWebView = LiveEventWebView(context)
        liveEventWebView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val eventLink = content.url
        liveEventWebView.loadArticleUrl(eventLink!!)
        return liveEventWebView
    }

    private fun attachView(view: View) {
        val viewParent = view.parent as? ViewGroup
        // Returning early avoids removing and re-adding a view that is already attached here.
        if (viewParent == itemView) return  // view is already attached to our holder view

        viewParent?.removeView(view)
        val parentViewGroup = itemView as ViewGroup
        // Clears whatever a previous bind left, so the holder shows only the view added next.
        parentViewGroup.removeAllViews()
        parentViewGroup.addView(view)
    }

    private fun setViewCache(cache: ArticleAdapterCache?) {
        viewCache = cache
        cache?.register(cacheProvider)
    }

    private fun getCachedView(content: Content): View? {
        return viewCache?.get(cacheProvider.key(), content) as View?
    }

    private fun cacheView(content: Content, view: View) {
        viewCache?.put(cacheProvider.key(), content, view)
    }
}
