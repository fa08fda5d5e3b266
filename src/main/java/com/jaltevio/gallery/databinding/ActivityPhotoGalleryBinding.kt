/*
 * Hand-written view binding for the photo gallery activity. inflate builds the layout with no
 * parent and without attaching it, and the binding exposes only the root view.
 */
package com.jaltevio.gallery.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaltevio.essexlive.R

/** The views of layout/activity_photo_gallery. */
class ActivityPhotoGalleryBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityPhotoGalleryBinding(inflater.inflate(R.layout.activity_photo_gallery, null, false))
    }
}
