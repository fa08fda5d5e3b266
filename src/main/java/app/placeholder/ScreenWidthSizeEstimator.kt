/*
 * Estimates a placeholder that fills the screen width minus margins, keeping the image's aspect
 * ratio. It needs both image sizes positive and the default estimator not requested; otherwise it
 * returns the parent's fixed large-logo size.
 */
package app.placeholder

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

import ui.placeholder.R

class ScreenWidthSizeEstimator : PlaceholderSizeEstimator() {

  override fun estimate(
      context: Context,
      imageWidth: Int,
      imageHeight: Int,
      useDefaultSizeEstimator: Boolean
  ): IntArray {
    return if (imageWidth > 0 &&
        imageHeight > 0 &&
        !useDefaultSizeEstimator
    ) {
      val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      // API 30 and above read the current window bounds; older versions read the default display's
      // metrics instead.
      val screenWidth = if (Build.VERSION.SDK_INT >= 30) {
        manager.currentWindowMetrics.bounds.width()
      } else {
        val metrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(metrics)
        Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
        metrics.widthPixels
      }

      val resources = context.resources

      // Subtracts two large view margins and the content's left and right margins from the screen
      // width.
      val i = (screenWidth -
          resources.getDimensionPixelSize(R.dimen.viewMarginLarge) -
          resources.getDimensionPixelSize(R.dimen.viewMarginLarge) -
          resources.getDimensionPixelSize(R.dimen.article_detail_content_margin_left) -
          resources.getDimensionPixelSize(R.dimen.article_detail_content_margin_right))

      // Height follows the image's ratio with integer division: a content width of 1000 and a
      // 1600x900 image give 1000x562.
      intArrayOf(i, i * imageHeight / imageWidth)
    } else {
      super.estimate(context, imageWidth, imageHeight, true)
    }
  }
}
