/*
 * Feeds a ViewPager2 one ArticleDetailFragment per article, from a list kept in the adapter.
 * setArticles replaces the list wholesale, getItemCount reads its size, and createFragment builds
 * each page from the article at that position plus the topic key fixed at construction.
 */
package com.jaltevio.article.ui.wrapper

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import article.detail.ArticleDetailFragment
import com.jaltevio.domain.model.ArticleUi

internal class ArticlePagerAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private val currentTopicKey: String
) : FragmentStateAdapter(fm, lifecycle) {

    private val articles = mutableListOf<ArticleUi>()

    override fun getItemCount(): Int = articles.size

    /**
     * Returns null for any position outside 0 until itemCount; for example, position 3 with three
     * articles loaded gives null.
     */
    private fun getArticle(position: Int): ArticleUi? =
        if (position in 0 until itemCount) {
            articles[position]
        } else {
            null
        }

    fun setArticles(articles: List<ArticleUi>) {
        this.articles.clear()
        this.articles.addAll(articles)
    }

    override fun createFragment(position: Int): Fragment {
        // A position with no article throws rather than producing an empty page.
        val article = getArticle(position) ?: throw IllegalArgumentException(
            "article doesn't exist on position[$position]"
        )
        return ArticleDetailFragment.newInstance(article, currentTopicKey)
    }
}
