/*
 * An article tag with a numeric id; ArticleUi joins tag names into its keywords.
 */
package com.jaltevio.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Tag(val id: Int, val name: String) : Parcelable
