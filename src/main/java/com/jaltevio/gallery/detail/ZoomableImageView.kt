package com.jaltevio.gallery.detail

import android.content.Context
import android.util.AttributeSet

class ZoomableImageView(context: Context, attrs: AttributeSet?) :
    it.sephiroth.android.library.imagezoom.a_2(context, attrs) {

    private var zoomListener: OnZoomChangedListener? = null

    override fun q() {
        super.q()
        // Passes the current scale to the listener each time the base class runs q().
        zoomListener?.onZoomChanged(this.scale)
    }

    fun setOnZoomChangedListener(listener: OnZoomChangedListener?) {
        zoomListener = listener
    }
}
