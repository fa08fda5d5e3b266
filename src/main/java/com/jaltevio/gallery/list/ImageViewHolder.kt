/*
 * Binds one ImageContentType into an image item: the title, an optional credit line, and the
 * picture loaded by Glide behind a sized placeholder. Holders are recycled, so bind sets the
 * title's bottom margin either way on every call. It is enlarged when there is no credit and reset
 * to the small margin when there is one. The click handler and the provider registration are set
 * up once in init, not on each bind.
 */
package com.jaltevio.gallery.list

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.domain.model.ImageContentType
import com.bumptech.glide.Glide as ImageLoader
import shape.CornersType
import placeholder.PlaceholderDrawableProvider
import databinding.ImageItemBinding
import ui.R

class ImageViewHolder(
    private val binding: ImageItemBinding,
    galleryClickListener: GalleryClickListener?,
    private val placeholderProvider: PlaceholderDrawableProvider
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        private val TAG = ImageViewHolder::class.java.simpleName
    }

    /**
     * Both margins are read once per holder, in pixels truncated to Int. The margin helpers
     * compare them with the title's live layout params.
     */
    private val marginExtraLarge: Int =
        itemView.context.resources.getDimension(R.dimen.viewMarginExtraLarge).toInt()

    private val marginSmall: Int =
        itemView.context.resources.getDimension(R.dimen.viewMarginSmall).toInt()

    init {
        // bindingAdapterPosition is read when the tap happens, not when the listener is set. A
        // recycled holder therefore reports its current position, which can be
        // RecyclerView.NO_POSITION while its item is being removed.
        galleryClickListener?.let { l ->
            binding.ivGalleryImage.setOnClickListener { view -> l.onItemClick(view, bindingAdapterPosition) }
        }
        placeholderProvider.trackView(TAG, itemView)
    }

    private fun expandBottomMargin() {
        val params = (binding.tvTitle.layoutParams as ViewGroup.MarginLayoutParams)

        // The extra margin is added only while the bottom margin still equals the small value, so
        // several credit-less binds in a row do not stack it. For example, with small 8 and extra
        // 24 the margin becomes 32 once and stays 32.
        if (params.bottomMargin == marginSmall) {
            val startMargin = params.leftMargin
            val topMargin = params.topMargin
            val endMargin = params.rightMargin
            val bottomMargin = params.bottomMargin

            // Increase the bottom margin
            params.setMargins(
                startMargin,
                topMargin,
                endMargin,
                bottomMargin + marginExtraLarge
            )
        }
    }

    /**
     * The placeholder is built on every bind because each item carries its own width and height.
     */
    private fun createPlaceholder(imageWidth: Int, imageHeight: Int): Drawable {
        val imageView = binding.ivGalleryImage
        val imageContext = imageView.context
        return placeholderProvider.createPlaceholder(
            context = imageContext,
            viewId = TAG,
            imageWidth = imageWidth,
            imageHeight = imageHeight,
            placeholderColorRes = R.color.colorSurfaceDark,
            cornersType = CornersType.Default,
            cornersRadius = 0f,
            useDefaultSizeEstimator = false
        )
    }

    private fun restoreBottomMargin() {
        val params = (binding.tvTitle.layoutParams as ViewGroup.MarginLayoutParams)

        // Any bottom margin other than the small one, such as 32 left by expandBottomMargin, is
        // reset to exactly marginSmall.
        if (params.bottomMargin != marginSmall) {
            // Restore to the smaller one
            params.setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                marginSmall
            )
        }
    }

    fun bind(item: ImageContentType) {
        binding.tvTitle.text = item.title

        // TextUtils.isEmpty counts both null and an empty string as no credit.
        if (TextUtils.isEmpty(item.imageCredit)) {
            expandBottomMargin()
            binding.tvImageCredits.visibility = View.GONE
        } else {
            val credits =
                binding.tvImageCredits.resources.getString(R.string.gallery_image_credits, item.imageCredit)
            restoreBottomMargin()
            binding.tvImageCredits.visibility = View.VISIBLE
            binding.tvImageCredits.text = credits
        }

        // Glide shows the placeholder until the URL has loaded, then center-crops the image to
        // fill the view's bounds.
        ImageLoader
            .with(binding.ivGalleryImage.context)
            .load(item.imageUrl)
            .placeholder(createPlaceholder(item.width, item.height))
            .centerCrop()
            .into(binding.ivGalleryImage)
        // The tag is replaced on every bind, so it matches the item most recently bound to this
        // holder.
        binding.ivGalleryImage.tag = item.imageUrl
    }
}
