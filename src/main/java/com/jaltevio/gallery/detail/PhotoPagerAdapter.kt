/*
 * Builds one page fragment per image, each with the image at its position and the same
 * VisibilityListener. Pages are children of the given fragment, and the count is the list size.
 */
package com.jaltevio.gallery.detail

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jaltevio.domain.model.ImageContentType

class PhotoPagerAdapter(
    fm: Fragment,
    private val imagesList: List<ImageContentType>,
    private val visibilityListener: VisibilityListener
) : FragmentStateAdapter(fm) {

    override fun createFragment(position: Int): Fragment {
        return PhotoGalleryPageFragment.newInstance(
            image = imagesList[position],
            visibilityListener = visibilityListener
        )
    }

    override fun getItemCount(): Int {
        return imagesList.size
    }
}
