/*
 * Shows the lead image credit in a full-width text view built in code, with large padding and a
 * caption text style. The private constructor makes create the only way to get one. Each bind
 * formats the content's imageCredit into the article_lead_image_credit string.
 */
package app.article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import article.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content

class ImageCreditHolder private constructor(itemView: View) : ArticleContentHolder(itemView) {
    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val creditName = content.imageCredit
        val creditText: String = itemView.resources.getString(R.string.article_lead_image_credit, creditName)
        (itemView as TextView).text = creditText
    }

    companion object {

        fun create(context: Context): ImageCreditHolder {
            return ImageCreditHolder(createCreditView(context))
        }

        private fun createCreditView(context: Context): View {
            val view = TextView(context)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // The same large-margin dimension pads all four sides.
            val marginLarge = context.resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
            view.setPaddingRelative(marginLarge,
                    marginLarge,
                    marginLarge,
                    marginLarge
            )

            TextViewCompat.setTextAppearance(view, R.style.TextAppearance_Subtitle2_CaptionCredit)

            return view
        }
    }
}
