package ads.holder

import android.view.View
import ads.R
import teaser.TeaserItem

/**
 * A simple implementation of a mrec ad with a title
 */
class MpuAdHolder(view: View) : AdItemHolder(view) {

    // Show the ad title
    init {
        // The layout must contain mpu_ad_title; it stays visible across rebinds.
        itemView.findViewById<View>(R.id.mpu_ad_title).visibility = View.VISIBLE;
    }

    /**
     * Nothing changes per item.
     */
    override fun bind(
        item: TeaserItem,
        index: Int,
        payloads: List<Any>
    ) {
    }
}
