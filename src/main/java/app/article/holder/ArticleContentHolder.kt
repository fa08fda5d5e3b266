/*
 * Base row holder for article content. bind stores the shared click relay and adapter cache, then
 * hands the article and the content item to the subclass's bindContent, so every subclass reads
 * those two fields only from bind onward.
 */
package app.article.holder

import article.adapter.ArticleAdapterCache
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import article.detail.ArticleDetailEvent
import article.fragment.ClickRelay

/**
 * A null itemView throws NullPointerException here, because the constructor asserts it is
 * non-null.
 */
abstract class ArticleContentHolder(
    itemView: View?
) : RecyclerView.ViewHolder(itemView!!) {

    companion object {
        private val TAG = ArticleContentHolder::class.java.simpleName
    }

    protected lateinit var clicks: ClickRelay<ArticleDetailEvent>
    protected lateinit var adapterContentCache: ArticleAdapterCache

    fun bind(
        clicks: ClickRelay<ArticleDetailEvent>,
        adapterContentCache: ArticleAdapterCache,
        articleUi: ArticleUi,
        content: Content
    ) {
        // Both fields are set before bindContent runs, so subclasses can read clicks and
        // adapterContentCache inside it; reading them before the first bind throws an
        // uninitialized property exception.
        this.clicks = clicks
        this.adapterContentCache = adapterContentCache
        bindContent(articleUi, content)
    }

    abstract fun bindContent(
        articleUi: ArticleUi,
        content: Content
    )
}
