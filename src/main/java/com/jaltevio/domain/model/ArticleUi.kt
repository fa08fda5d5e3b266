package com.jaltevio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An article as the screens show it. [id] is the server's article id, [contentId] the numeric row
 * id of its content, and [type] one of news, opinion, live-event(-clone), podcast, puzzle.
 */
@Parcelize
data class ArticleUi(
    val id: String = "",
    val contentId: String = "",
    val topicKey: String = "",
    val type: String = "",
    val title: String? = null,
    val headline: String? = null,
    val puzzleTitle: String? = null,
    val url: String? = null,
    val shareUrl: String? = null,
    val shareId: String? = null,
    val section: String? = null,
    val channel: String? = null,
    val trackingName: String? = null,
    val publishDate: String? = null,
    val smallImageUrl: String? = null,
    val largeImageUrl: String? = null,
    val titleTemplate: String? = null,
    val fallbackTitle: String? = null,
    val themeId: Int = 0,
    val teadsPlacement: String? = null,
    val authors: List<Author> = emptyList(),
    val tags: List<Tag> = emptyList(),
    val showAdverts: Boolean = false,
    val isCommentable: Boolean = false,
    val isLocked: Boolean = false,
    val requiresLogin: Boolean = false,
    val isRead: Boolean = false,
    var isBookmarked: Boolean = false,
    var commentCount: Int = 0,
    /** Marked out in a list (the news digest fills its index circle for it). */
    val isHighlighted: Boolean = false,
) : Parcelable {

    /** The tag names joined by commas, as ad targeting and analytics take them. */
    val keywords: String get() = tags.joinToString(",") { it.name }

    val isPodcast: Boolean get() = type.equals("podcast", ignoreCase = true)

    fun isPuzzle(): Boolean = type.equals("puzzle", ignoreCase = true)

    fun isOpinion(): Boolean = type.equals("opinion", ignoreCase = true)

    fun isLiveView(): Boolean = type.startsWith("live-event", ignoreCase = true)

    companion object {
        val EMPTY = ArticleUi()
    }
}
