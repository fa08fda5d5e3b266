package com.jaltevio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An article author. Authors without an id have no profile (bio) to open. */
@Parcelize
data class Author(
    val id: String?,
    val name: String?,
    val imageUrl: String?,
    val jobTitle: String? = null,
    val description: String? = null,
    var followed: Boolean = false,
) : Parcelable {

    val hasProfile: Boolean get() = !id.isNullOrEmpty()

    companion object {
        fun copyWithFollowed(author: Author, followed: Boolean): Author = author.copy(followed = followed)
    }
}
