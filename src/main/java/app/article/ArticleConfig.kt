package app.article

import android.content.Context

/** Fixed settings of the article screens: cover sizes (the app context has no display: its metrics give the width), the cover theme and the affiliate notice page. */
class ArticleConfig(private val context: Context) {

    fun themeId(): Int = 0

    /** Video thumbnails span the screen. */
    fun getThumbnailWidth(): Int = context.resources.displayMetrics.widthPixels

    fun coverWidth(): Int = context.resources.displayMetrics.widthPixels

    /** The page explaining affiliate links, under the site's base address. */
    fun bioUrl(): String = "affiliate-links"
}
