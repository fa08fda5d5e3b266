package com.jaltevio.article.fragment

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.FrameLayout
import com.jaltevio.sharedui.view.LollipopFixedWebView

/** The frame of the article's custom web rows (live events). */
open class ArticleBaseView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

/** The web view of the article's web page row. */
open class ArticleBaseWebView(context: Context, attrs: AttributeSet?) : LollipopFixedWebView(context, attrs)

/** The fonts of article text. */
interface ArticleTypefaces {
    fun getPrimaryTypeface(): Typeface
    fun getSecondaryTypeface(): Typeface
}
