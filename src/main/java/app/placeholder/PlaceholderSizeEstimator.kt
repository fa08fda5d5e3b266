/*
 * Gives a fixed placeholder size, the large-logo width and height, whatever image size or flag is
 * passed; subclasses fall back to it.
 */
package app.placeholder

import android.content.Context

import placeholder.SizeEstimation

import ui.placeholder.R

open class PlaceholderSizeEstimator : SizeEstimation {
  override fun estimate(
      context: Context,
      imageWidth: Int,
      imageHeight: Int,
      useDefaultSizeEstimator: Boolean
  ): IntArray =
      intArrayOf(
          context.resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_width),
          context.resources.getDimensionPixelSize(R.dimen.placeholder_logo_large_height)
      )
}
