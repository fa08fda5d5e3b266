package article.adapter

import com.google.common.cache.Cache
import com.jaltevio.domain.model.Content
import javax.inject.Inject

/**
 * Views and adverts built for an article's rows, kept per content so a row scrolled back into
 * view reuses them. Each kind has its own slot, numbered by its provider's [CacheProvider.key].
 */
class ArticleAdapterCache {

    interface CacheProvider<T> {
        fun createCache(): Cache<Content, T>
        fun key(): Int
    }

    class Factory @Inject constructor() {
        fun create() = ArticleAdapterCache()
    }

    private val caches = mutableMapOf<Int, Cache<Content, *>>()

    /** Only the first provider of a slot creates its cache. */
    fun register(provider: CacheProvider<*>) {
        caches.getOrPut(provider.key()) { provider.createCache() }
    }

    fun get(slot: Int, content: Content): Any? = caches[slot]?.getIfPresent(content)

    @Suppress("UNCHECKED_CAST")
    fun put(slot: Int, content: Content, value: Any) {
        (caches[slot] as? Cache<Content, Any>)?.put(content, value)
    }

    fun clear() {
        caches.values.forEach { it.invalidateAll() }
        caches.clear()
    }
}
