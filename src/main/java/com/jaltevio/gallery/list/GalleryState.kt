/*
 * The gallery screen is loading, has loaded an ordered deque of images, or has failed with the
 * caught throwable.
 */
package com.jaltevio.gallery.list

import com.jaltevio.domain.model.ImageContentType

sealed class GalleryState {
    object Loading : GalleryState()
    data class Loaded(val images: ArrayDeque<ImageContentType>) : GalleryState()
    data class Error(val throwable: Throwable) : GalleryState()
}
