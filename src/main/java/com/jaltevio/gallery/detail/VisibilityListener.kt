/*
 * Callbacks from a photo page to its host about zoom scale and system-bar visibility.
 */
package com.jaltevio.gallery.detail

interface VisibilityListener {
    fun onScaleChanged(scale: Float)
    fun showSystemUi()
    fun hideSystemUi()
}
