/*
 * Supplies a full-width filler view whose height comes from the article_bottom_gap dimension,
 * filled with the surface variant colour. The private constructor means holders come only from
 * Factory.create, which builds the view in code. bindContent does nothing, so recycling needs no
 * reset.
 */
package app.article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.article.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

class GapViewHolder private constructor(itemView: View) : ArticleContentHolder(itemView) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // The gap has no content to bind.
    }

    companion object Factory {
        private fun createGapView(context: Context): View {
            val view = View(context)
            val gapHeight = context.resources.getDimensionPixelSize(R.dimen.article_bottom_gap)
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, gapHeight)
            view.layoutParams = layoutParams
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSurfaceVariant))
            return view
        }

        fun create(context: Context): GapViewHolder {
            val gapView = createGapView(context)
            return GapViewHolder(gapView)
        }
    }
}
