/*
 * Extends the imagezoom touch view to report its scale to at most one listener. The report comes
 * after each image matrix change the base class applies, and passing null stops it.
 */
package com.jaltevio.gallery.detail

import android.content.Context
import android.util.AttributeSet

class ZoomableImageView(context: Context, attrs: AttributeSet?) :
    it.sephiroth.android.library.imagezoom.ImageViewTouch(context, attrs) {

    private var zoomListener: OnZoomChangedListener? = null

    override fun onImageMatrixChanged() {
        super.onImageMatrixChanged()
        zoomListener?.onZoomChanged(this.scale)
    }

    fun setOnZoomChangedListener(listener: OnZoomChangedListener?) {
        zoomListener = listener
    }
}
