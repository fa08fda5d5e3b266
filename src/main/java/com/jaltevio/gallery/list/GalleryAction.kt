/*
 * Defines the two gallery actions: load a content item's images under a topic name, or retrieve
 * images at a position.
 */
package com.jaltevio.gallery.list

import com.jaltevio.domain.model.Content

sealed class GalleryAction {
    data class LoadImages(val content: Content, val topicName: String) : GalleryAction()
    data class RetrieveContentImages(val position: Int) : GalleryAction()
}
