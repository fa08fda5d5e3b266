package com.jaltevio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One block of an article, [position] being its order in the article. Which fields are set
 * depends on [type] (see [ContentType]): [text] for paragraphs and factbox bodies, [url] for the
 * image, tweet, embed, live event, Instagram post or podcast audio. Open, so that the article
 * list can add rows of its own (adverts, spacers, loading).
 */
@Parcelize
open class Content(
    val id: Long = 0,
    val type: String? = null,
    val position: Int = 0,
    val title: String? = null,
    val text: String? = null,
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val imageCredit: String? = null,
    val videoType: String? = null,
    val videoId: String? = null,
    val duration: Int = 0,
    val mediaType: String? = null,
    val embeddedType: String? = null,
    val media: String? = null,
    val flag: String? = null,
    val sponsorName: String? = null,
    val sponsorType: String? = null,
    val sponsorLink: String? = null,
) : Parcelable
