/*
 * Binds an inflated gallery page view. It looks up the ZoomableImageView once in bind and keeps it
 * alongside the root.
 */
package com.jaltevio.gallery.databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaltevio.essexlive.R
import com.jaltevio.gallery.detail.ZoomableImageView

/** The views of layout/fragment_photo_gallery_page. */
class FragmentPhotoGalleryPageBinding private constructor(private val rootView: View, val image: ZoomableImageView) :
    ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentPhotoGalleryPageBinding(view, view.findViewById(R.id.image))
    }
}
