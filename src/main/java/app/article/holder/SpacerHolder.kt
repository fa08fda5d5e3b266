/*
 * Builds a row holding an empty Space view in code, full width and as tall as the last paragraph
 * spacing dimension.
 */
package app.article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import article.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

/**
 * The constructor is private, so create is the only way to get one, and the view is always the
 * spacer.
 */
class SpacerHolder private constructor(
    itemView: View
) : ArticleContentHolder(itemView) {

    companion object {
        fun create(context: Context): SpacerHolder 
                = SpacerHolder(createSpacerView(context))

        private fun createSpacerView(context: Context): View {
            val spacer = Space(context)
            spacer.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.resources.getDimensionPixelSize(R.dimen.article_last_paragraph_spacing_gap))
            return spacer
        }
    }

    /**
     * The size is fixed at creation, so there is nothing to bind.
     */
    override fun bindContent(
        articleUi: ArticleUi,
        content: Content
    ) {/* nothing */}
}
