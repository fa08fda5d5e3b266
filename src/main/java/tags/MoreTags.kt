/*
 * Shows an article's tags as chips and turns a tap into an ArticleDetailEvent.
 * MoreTagsController.bind() stores the click relay and has the view rebuild its chips. Each chip
 * calls the controller given through setController(), which forwards a TagClicked event to the
 * relay.
 */
package tags

import android.content.Context
import android.view.ViewGroup
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import article.detail.ArticleDetailEvent
import article.fragment.ClickRelay
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.essexlive.R

/** The article's tags as chips; a tap on one opens its topic. */
class MoreTagsView(context: Context) : ChipGroup(context) {

    private var controller: MoreTagsController? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        // Vertical padding is half the horizontal padding: a 16 px margin gives 16 px left and
        // right and 8 px top and bottom.
        setPadding(margin, margin / 2, margin, margin / 2)
    }

    fun setController(controller: MoreTagsController) {
        this.controller = controller
    }

    fun showTags(tags: List<Tag>) {
        // Clears the old chips so that showing tags again on the same view does not stack them.
        removeAllViews()
        tags.forEach { tag ->
            addView(Chip(context).apply {
                text = tag.name
                setOnClickListener { controller?.onTagClicked(tag) }
            })
        }
    }
}

class MoreTagsController {

    private var clicks: ClickRelay<ArticleDetailEvent>? = null

    fun bind(articleUi: ArticleUi, view: MoreTagsView, clicks: ClickRelay<ArticleDetailEvent>) {
        this.clicks = clicks
        view.showTags(articleUi.tags)
    }

    fun onTagClicked(tag: Tag) {
        clicks?.onNext(ArticleDetailEvent.TagClicked(tag))
    }
}
