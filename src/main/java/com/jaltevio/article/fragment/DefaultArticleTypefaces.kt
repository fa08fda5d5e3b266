/*
 * Supplies article typefaces: primary and secondary are both the plain system sans-serif, and the
 * extra bold face uses the sans-serif-medium family in bold style.
 */
package com.jaltevio.article.fragment

import android.content.Context
import android.graphics.Typeface

class DefaultArticleTypefaces(
    private val context: Context
) : ArticleTypefaces {
    override fun getPrimaryTypeface(): Typeface = Typeface.create("sans-serif", Typeface.NORMAL)

    override fun getSecondaryTypeface(): Typeface = Typeface.create("sans-serif", Typeface.NORMAL)

    fun getBoldTypeface(): Typeface = Typeface.create("sans-serif-medium", Typeface.BOLD)
}
