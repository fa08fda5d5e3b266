package app.digest

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import ads.holder.AdItemHolder
import app.resources.ViewIds
import welverix.model.WelveRixTeaserItem as NewsDigestTeaserItem
import teaser.TeaserItem

class SummaryViewHolder(view: View) : AdItemHolder(view) {

    private val summaryText: AppCompatTextView = itemView.findViewById(ViewIds.tvSummaryText)
    private val summaryView: LinearLayout = itemView.findViewById(ViewIds.llSummaryView)

    override fun bind(item: TeaserItem, position: Int, payloads: List<Any>) {
        val summary = item as NewsDigestTeaserItem.Summary
        summaryText.text = summary.text
        // Null or empty text hides the whole summary view; any other text leaves visibility as it
        // is.
        if (summary.text.isNullOrEmpty()) summaryView.visibility = View.GONE
    }

}
