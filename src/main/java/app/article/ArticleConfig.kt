package app.article

import android.content.Context
import windowmetrics.screenWidth

/** Fixed settings of the article screens: cover sizes, the cover theme and the affiliate notice page. */
class ArticleConfig(private val context: Context) {

    fun themeId(): Int = 0

    /** Video thumbnails span the screen. */
    fun getThumbnailWidth(): Int = context.screenWidth

    fun coverWidth(): Int = context.screenWidth

    /** The page explaining affiliate links, under the site's base address. */
    fun bioUrl(): String = "affiliate-links"
}
