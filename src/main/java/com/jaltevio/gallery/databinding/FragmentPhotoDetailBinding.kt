/*
 * Binds an already inflated photo detail view, looking up its pager and photo count label once in
 * bind and keeping them as fields.
 */
package com.jaltevio.gallery.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.jaltevio.essexlive.R

/** The views of layout/fragment_photo_detail. */
class FragmentPhotoDetailBinding private constructor(
    private val rootView: View,
    val viewPager: ViewPager2,
    val photoCount: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) =
            FragmentPhotoDetailBinding(view, view.findViewById(R.id.viewPager), view.findViewById(R.id.photoCount))
    }
}
