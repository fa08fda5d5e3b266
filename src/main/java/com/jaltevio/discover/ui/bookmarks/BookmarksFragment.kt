/*
 * The Bookmarks tab, which lists articles from the bookmark repository in a RecyclerView.
 * Dependencies are injected from TabsComponent in onAttach. Each onResume drops the previous load
 * and subscribes again, loading on the IO scheduler and rendering on the main one. render swaps
 * the whole list into the adapter and shows the empty view when there are no articles. A tap opens
 * the article through TopicArticleNavigation while the fragment has an activity.
 */
package com.jaltevio.discover.ui.bookmarks

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bookmarks.BookmarkRepository
import com.jaltevio.discover.R
import com.jaltevio.domain.model.ArticleUi
import di.tabs.TabsComponent
import extensions.inflate
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import logging.Logger
import navigation.TopicArticleNavigation
import registry.ComponentRegistry
import scheduling.SchedulerProvider

/** The Bookmarks tab: the saved articles in the order they were saved; a tap opens the article. */
class BookmarksFragment : Fragment(R.layout.fragment_bookmarks) {

    @Inject
    lateinit var bookmarkRepository: BookmarkRepository

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var navigation: TopicArticleNavigation

    /**
     * The adapter is created with the fragment, so it outlives a destroyed view and keeps its
     * list; a tap while there is no activity does nothing.
     */
    private val adapter = BookmarksAdapter { article -> activity?.let { navigation.openArticleDetail(it, article) } }
    /**
     * One set holds the load; it is cleared both on resume and when the view goes.
     */
    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit fields are set before any later
        // callback uses them.
        ComponentRegistry.get(TabsComponent::class.java).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.bookmarks_recycler).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    // Reloaded on every return: bookmarks change on the article screens.
    override fun onResume() {
        super.onResume()
        // Clearing first keeps a single load running however often onResume is called.
        disposables.clear()
        // Errors are only logged, which leaves the list that was last shown.
        disposables.add(
            bookmarkRepository.getBookmarkedArticles()
                .subscribeOn(schedulerProvider.ioScheduler())
                .observeOn(schedulerProvider.mainScheduler())
                .subscribe(::render, Logger::error)
        )
    }

    override fun onDestroyView() {
        // Clearing here stops a pending load from rendering after the view is gone.
        disposables.clear()
        super.onDestroyView()
    }

    private fun render(articles: List<ArticleUi>) {
        adapter.submit(articles)
        // The empty message shows for an empty list and hides otherwise; with no view, nothing
        // happens.
        view?.findViewById<View>(R.id.bookmarks_empty)?.visibility = if (articles.isEmpty()) View.VISIBLE else View.GONE
    }

    private class BookmarksAdapter(private val onClick: (ArticleUi) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var articles: List<ArticleUi> = emptyList()

        fun submit(articles: List<ArticleUi>) {
            this.articles = articles
            // There is no diffing, so every submit rebinds all rows.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(parent.inflate(R.layout.bookmark_item)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val article = articles[position]
            // The headline is shown when present; otherwise the title is used.
            holder.itemView.findViewById<TextView>(R.id.bookmark_title).text = article.headline ?: article.title
            holder.itemView.findViewById<TextView>(R.id.bookmark_section).text = article.section
            // The listener captures this row's article and is replaced on each rebind.
            holder.itemView.setOnClickListener { onClick(article) }
        }

        override fun getItemCount(): Int = articles.size
    }
}
