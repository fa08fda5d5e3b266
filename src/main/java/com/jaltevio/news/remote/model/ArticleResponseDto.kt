/*
 * Holds one article as read from the API: an id and a type, a flat set of attributes that all have
 * defaults, and the article's content blocks. The companion's IGNORED value stands for a list
 * entry that has no data.
 */
package com.jaltevio.news.remote.model

import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.news.remote.model.content.ArticleContentDto

/**
 * One article: its id, type and attributes in [data], its content blocks in order in [included].
 * A list entry without data reads as [IGNORED] (see json.JsonAdapterFactory).
 */
data class ArticleResponseDto(val data: Data, val included: List<ArticleContentDto> = emptyList()) {

    /**
     * Only id is required; a null type together with the default attributes is what IGNORED is
     * built from.
     */
    data class Data(val id: Long, val type: String?, val attributes: Attributes = Attributes())

    /**
     * Flags default to false and themeId to 0, so an article without them reads as showing no
     * adverts, not commentable, not locked and not needing a login.
     */
    data class Attributes(
        val checksum: String? = null,
        val createdDate: String? = null,
        val publishedDate: String? = null,
        val lastModifiedDate: String? = null,
        val title: String? = null,
        val headline: String? = null,
        val puzzleTitle: String? = null,
        val url: String? = null,
        val shareUrl: String? = null,
        val shareId: String? = null,
        val section: String? = null,
        val channel: String? = null,
        val trackingName: String? = null,
        val smallImageUrl: String? = null,
        val largeImageUrl: String? = null,
        val titleTemplate: String? = null,
        val fallbackTitle: String? = null,
        val themeId: Int = 0,
        val teadsPlacement: String? = null,
        val showAdverts: Boolean = false,
        val isCommentable: Boolean = false,
        val isLocked: Boolean = false,
        val requiresLogin: Boolean = false,
        val authors: List<Author> = emptyList(),
        val tags: List<Tag> = emptyList(),
        val leadMedia: ArticleContentDto? = null,
    )

    companion object {
        /**
         * Being a data class, IGNORED equals any other instance built from id 0, a null type,
         * default attributes and no content, so such an entry also matches it.
         */
        val IGNORED = ArticleResponseDto(Data(0, null))
    }
}
