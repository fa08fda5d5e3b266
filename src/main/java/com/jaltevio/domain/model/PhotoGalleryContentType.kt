package com.jaltevio.domain.model

/** A photo gallery's pictures, in order. */
data class PhotoGalleryContentType(val images: List<ImageContentType>)
