package com.jaltevio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One picture of a photo gallery. */
@Parcelize
data class ImageContentType(
    val title: String?,
    val imageCredit: String?,
    val imageUrl: String?,
    val width: Int,
    val height: Int,
) : Parcelable
