/*
 * Shows a single-type list of gallery images in a RecyclerView, with one ImageViewHolder per
 * ImageContentType. setItems replaces the whole backing list and redraws every row. Each holder
 * gets the shared click listener and placeholder provider when it is created.
 */
package com.jaltevio.gallery.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.domain.model.ImageContentType
import placeholder.PlaceholderDrawableProvider
import databinding.ImageItemBinding

class GalleryAdapter(
    private val galleryClickListener: GalleryClickListener,
    private val placeholderProvider: PlaceholderDrawableProvider
) : RecyclerView.Adapter<ImageViewHolder>() {

    companion object {
        /**
         * This is the only view type the adapter creates. getItemViewType returns it for every
         * position, so the else branch in onCreateViewHolder is reached only for some other
         * viewType.
         */
        private const val VIEW_TYPE_ITEM = 1
    }

    private val items = mutableListOf<ImageContentType>()

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) =
        holder.bind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
        when (viewType) {
            VIEW_TYPE_ITEM -> {
                val binding =
                    ImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ImageViewHolder(binding, galleryClickListener, placeholderProvider)
            }

            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }

    /**
     * Copies the deque into the adapter's own list, so later changes to the caller's deque are not
     * shown until setItems runs again. notifyDataSetChanged rebinds every visible row.
     */
    fun setItems(galleryItems: ArrayDeque<ImageContentType>) {
        if (items.isNotEmpty())
            items.clear()
        items.addAll(galleryItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = VIEW_TYPE_ITEM
}
