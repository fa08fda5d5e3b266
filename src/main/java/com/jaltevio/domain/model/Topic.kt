package com.jaltevio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A topic (section, tag or author feed). [isSelected] means the user follows it. */
@Parcelize
data class Topic(
    val key: String = "",
    val name: String = "",
    val icon: String? = null,
    val isSelected: Boolean = false,
    val isVisible: Boolean = true,
    val isSubscription: Boolean = false,
    val isFeatured: Boolean = false,
    val ads: Ads? = null,
) : Parcelable {

    /** Podcast topics are the ones whose key ends in "_podcast", as the config sync treats them. */
    val isPodcast: Boolean get() = key.endsWith("_podcast")

    @Parcelize
    data class Ads(val adUnitId: String? = null, val adPath: String? = null) : Parcelable
}
