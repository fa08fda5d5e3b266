/*
 * Base view holder for ad rows, whose subclasses bind a TeaserItem with its position and payloads.
 */
package ads.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import teaser.TeaserItem

abstract class AdItemHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: TeaserItem, index: Int, payloads: List<Any>);
}
