package com.jaltevio.domain.model

/** Content block kinds; a kind's wire name is its name in lower case with dashes ("photo-gallery"). */
enum class ContentType {
    PARAGRAPH, IMAGE, PHOTO_GALLERY, VIDEO, TWITTER, INSTAGRAM, EMBEDDED, LIVE_EVENT, FACTBOX, JW_VIDEO, YOUTUBE_VIDEO;

    fun matches(type: String?): Boolean = name.replace('_', '-').equals(type, ignoreCase = true)
}
