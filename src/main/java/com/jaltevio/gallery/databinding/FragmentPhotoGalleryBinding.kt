/*
 * Binds an already inflated photo gallery view. It looks up the grid's RecyclerView once in bind
 * and keeps it alongside the root.
 */
package com.jaltevio.gallery.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.jaltevio.essexlive.R

/** The views of layout/fragment_photo_gallery. */
class FragmentPhotoGalleryBinding private constructor(private val rootView: View, val recyclerView: RecyclerView) :
    ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentPhotoGalleryBinding(view, view.findViewById(R.id.recyclerView))
    }
}
