/*
 * Callback for a tap on a gallery image, giving the view and its adapter position.
 */
package com.jaltevio.gallery.list

import android.view.View

fun interface GalleryClickListener {

    fun onItemClick(view: View, position: Int)

}
