package com.jaltevio.discover.data

/**
 * A topic (or an author's topic) in the followed-items lists and the follow calls of
 * DiscoverRepository (also known there as TopicFollowItem). [key] is the topic key.
 */
data class FollowedItem(
    val kind: Kind,
    val name: String,
    val key: String,
    val imageUrl: String? = null,
    val isSelected: Boolean = false
) {
    val id: String get() = key
    val itemId: String get() = key
    val isAuthor: Boolean get() = key.startsWith(AUTHOR_KEY_PREFIX)
    val isTag: Boolean get() = key.startsWith(TAG_KEY_PREFIX)

    enum class Kind { Followed, Available, Footer }

    /** The list a NorvaDor screen shows; [id] is its intent extra. */
    enum class Type {
        Topic, Author;

        fun id(): Int = ordinal
    }

    companion object {
        private const val AUTHOR_KEY_PREFIX = "authorid_"
        private const val TAG_KEY_PREFIX = "tag_"

        /** The row that ends a non-empty list. */
        fun create(): FollowedItem = FollowedItem(Kind.Footer, "", "")
    }
}
