/*
 * A text row shows an article's comment count, and a presenter refreshes it from the repository.
 * bindArticle first shows the count the article already carries, then asks the presenter for a
 * fresh one, which replaces the text when it arrives. The presenter keeps the article as pending
 * until its load completes or fails. So if the row leaves the window mid-load, pause disposes the
 * load and resume starts it again. setPresenter must come before bindArticle, or no load or tap
 * handling happens.
 */
package commentscount

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import article.ArticleContainerApi
import article.detail.ArticleDetailEvent
import article.fragment.ClickRelay
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.essexlive.R
import io.reactivex.disposables.Disposable
import logging.Logger
import scheduling.SchedulerProvider

/** The row telling how many comments an article has; a tap opens the comments. */
class CommentCountContentTypeView(context: Context) : AppCompatTextView(context) {

    private var presenter: CommentCountPresenter? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        setPadding(margin, margin / 2, margin, margin / 2)
        setOnClickListener { presenter?.onClicked() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.resume()
    }

    override fun onDetachedFromWindow() {
        presenter?.pause()
        super.onDetachedFromWindow()
    }

    fun setPresenter(presenter: CommentCountPresenter) {
        this.presenter = presenter
    }

    /** The row shows only for an article that allows comments. */
    fun bindArticle(articleUi: ArticleUi) {
        // A hidden row still gets its count and still triggers a load.
        visibility = if (articleUi.isCommentable) VISIBLE else GONE
        showCount(articleUi.commentCount)
        presenter?.load(articleUi)
    }

    fun showCount(count: Int) {
        // count picks the plural form and is also the format argument: 1 picks the singular form
        // and shows 1.
        text = resources.getQuantityString(R.plurals.article_comment_count, count, count)
    }
}

class CommentCountPresenter(
    private val view: CommentCountContentTypeView,
    private val repository: ArticleContainerApi,
    private val schedulerProvider: SchedulerProvider,
) {
    private var clicks: ClickRelay<ArticleDetailEvent>? = null
    private var disposable: Disposable? = null
    private var pending: ArticleUi? = null

    fun bindClicks(clicks: ClickRelay<ArticleDetailEvent>) {
        this.clicks = clicks
    }

    fun load(articleUi: ArticleUi) {
        pending = articleUi
        // Cancels the previous article's load, so a late result cannot overwrite this article's
        // count.
        disposable?.dispose()
        disposable = repository.fetchCommentCount(articleUi.id, articleUi.url.orEmpty())
            .compose(schedulerProvider.observableTransformer())
            .subscribe({ view.showCount(it) }, {
                // Clearing pending on error means resume does not retry the failed load.
                pending = null
                Logger.warn(it, "Comment count not loaded")
            }, { pending = null })
    }

    fun pause() {
        disposable?.dispose()
    }

    fun resume() {
        // The condition holds when there is no disposable or it is disposed. Paused mid-load,
        // pending is still set, so the load restarts; after completion or failure pending is null
        // and nothing runs.
        if (disposable?.isDisposed != false) pending?.let { load(it) }
    }

    fun onClicked() {
        clicks?.onNext(ArticleDetailEvent.CommentCountClicked)
    }
}
