package teaserview

import kotlinx.coroutines.flow.Flow

/** An article teaser card. */
interface TeaserArticleView {
    val bookmarkClicks: Flow<Unit>
    val tagClicks: Flow<Unit>
    val commentsClicks: Flow<Unit>
    val selectToRemoveClicks: Flow<Unit>

    fun showArticle(label: String?, title: String?, imageUrl: String?, publication: String?, titleLines: Int)

    /** The picture's shape, width:height. */
    fun setImageShape(width: Int, height: Int)

    fun showBookmark(isBookmarked: Boolean)

    fun showSelected(isSelected: Boolean)

    /** A zero [count] hides the comment count. */
    fun setCommentsCount(text: String, count: Int)
}

/** Marks the cards that are [TeaserArticleView]s (the others are puzzle cards). */
interface TeaserViewMarker
