package com.jaltevio.gallery.list

/** What the gallery store does when it starts. */
sealed class PhotoGalleryBootstrapIntent {
    object Start : PhotoGalleryBootstrapIntent()
}
