package com.jaltevio.news.remote.model.content

/**
 * A content block of an article. [type] picks the class (see json.JsonAdapterFactory) and is the
 * wire name of a com.jaltevio.domain.model.ContentType, or "podcast"; other types read as
 * [ContentIgnoredDto].
 */
sealed class ArticleContentDto {
    abstract val type: String

    abstract fun isValid(): Boolean
}

data class ContentParagraphDto(override val type: String, val text: String?) : ArticleContentDto() {
    override fun isValid() = !text.isNullOrBlank()
}

data class ContentImageDto(
    override val type: String,
    val url: String?,
    val width: Int = 0,
    val height: Int = 0,
    val title: String? = null,
    val imageCredit: String? = null,
) : ArticleContentDto() {
    override fun isValid() = !url.isNullOrEmpty()
}

data class ContentGalleryDto(
    override val type: String,
    val title: String? = null,
    val included: List<ContentImageDto> = emptyList(),
) : ArticleContentDto() {
    override fun isValid() = included.isNotEmpty()
}

/** [videoType] is "youtube-video" or "jw-video"; [url] is the cover picture. */
data class ContentVideoDto(
    override val type: String,
    val videoType: String?,
    val videoId: String?,
    val url: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val title: String? = null,
    val duration: Int = 0,
) : ArticleContentDto() {
    override fun isValid() = !videoId.isNullOrEmpty()
}

data class ContentPodcastDto(
    override val type: String,
    val url: String?,
    val title: String? = null,
    val duration: Int = 0,
    val text: String? = null,
) : ArticleContentDto() {
    override fun isValid() = !url.isNullOrEmpty()
}

data class ContentTweetDto(override val type: String, val url: String?) : ArticleContentDto() {
    override fun isValid() = !url.isNullOrEmpty()
}

data class ContentInstagramDto(
    override val type: String,
    val instagramId: String?,
    val url: String?,
    val mediaType: String? = null,
) : ArticleContentDto() {
    override fun isValid() = !url.isNullOrEmpty()
}

data class ContentEmbedDto(
    override val type: String,
    val url: String?,
    val title: String? = null,
    val embeddedType: String? = null,
) : ArticleContentDto() {
    override fun isValid() = !url.isNullOrEmpty()
}

data class ContentLiveEventDto(override val type: String, val url: String?) : ArticleContentDto() {
    override fun isValid() = !url.isNullOrEmpty()
}

/** [flag] "1" marks sponsored or affiliate boxes; [media] is an optional picture. */
data class ContentFactboxDto(
    override val type: String,
    val title: String? = null,
    val text: String? = null,
    val media: String? = null,
    val flag: String? = null,
    val sponsorName: String? = null,
    val sponsorType: String? = null,
    val sponsorLink: String? = null,
) : ArticleContentDto() {
    override fun isValid() = !title.isNullOrEmpty() || !text.isNullOrEmpty()
}

/** A block the app does not show; [Data.kind] names what it was. */
data class ContentIgnoredDto(override val type: String, val data: Data) : ArticleContentDto() {
    override fun isValid() = true

    data class Data(val kind: String?)
}
