/*
 * Holds a FrameLayout row for an ad; binding does nothing, so the layout stays as created.
 */
package app.article.holder

import android.widget.FrameLayout
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

class AdViewHolder(
    adView: FrameLayout
) : ArticleContentHolder(adView) {

    override fun bindContent(
        articleUi: ArticleUi,
        content: Content
    ) {
    }
}
