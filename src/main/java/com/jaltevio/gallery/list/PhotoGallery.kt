/*
 * Declares the MVIKotlin store contract for the photo gallery: intents that request a load or a
 * position's images, the states a view renders, and a one-off effect that carries a Bundle for
 * opening photo details.
 */
package com.jaltevio.gallery.list

import android.os.Bundle
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.ImageContentType

interface PhotoGallery :
    com.arkivanov.mvikotlin.core.store.Store<PhotoGallery.PhotoGalleryIntent, PhotoGallery.PhotoGalleryState, PhotoGallery.PhotoGalleryEffect> {

    sealed class PhotoGalleryIntent {
        data class LoadImages(val content: Content, val topicName: String) : PhotoGalleryIntent()
        data class RetrieveContentImages(val position: Int) : PhotoGalleryIntent()
    }

    sealed class PhotoGalleryState {
        /**
         * LoadingState is only the store's initial state, set in PhotoGalleryStoreProvider.
         */
        object LoadingState : PhotoGalleryState()
        data class Error(val error: Throwable) : PhotoGalleryState()
        object EmptyState : PhotoGalleryState()
        data class Show(val images: ArrayDeque<ImageContentType>) : PhotoGalleryState()
    }

    sealed class PhotoGalleryEffect {
        data class OpenPhotoDetails(val photoDetailsBundle: Bundle) : PhotoGalleryEffect()
    }
}
