package com.jaltevio.gallery.detail

/** Told the zoom of a [ZoomableImageView] each time its picture is scaled or moved. */
fun interface OnZoomChangedListener {
    fun onZoomChanged(zoom: Float)
}
