/*
 * Builds solid-colour rounded placeholder drawables sized to match the image they stand in for.
 * Widths come from ViewWidthProvider, which must have seen the view through trackView; when it has
 * no width or the image size is unknown, the injected SizeEstimation picks the size instead. Every
 * drawable is a GradientDrawable whose corner radii come from CornersType.
 */
package app.placeholder

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import shape.CornersType

import placeholder.PlaceholderDrawableProvider
import placeholder.SizeEstimation
import placeholder.ViewWidthProvider

import ui.placeholder.R

class PlaceholderDrawableFactory(
  private val viewWidthProvider: ViewWidthProvider,
  private val placeholderSizeEstimator: SizeEstimation
) : PlaceholderDrawableProvider {

  override fun trackView(
    viewId: String,
    view: View
  ) {
    viewWidthProvider.trackView(viewId, view)
  }

  /**
   * Uses the surface-variant colour and the large-logo dimensions with no corner radius, so it
   * needs no view width or image size.
   */
  override fun createDefaultPlaceholder(
    res: Resources,
    theme: Resources.Theme
  ): Drawable =
    PlaceholderDrawableFactory.createPlaceholderDrawable(
        ResourcesCompat.getColor(res, R.color.colorSurfaceVariant, theme),
        res.getDimensionPixelSize(R.dimen.placeholder_logo_large_width),
        res.getDimensionPixelSize(R.dimen.placeholder_logo_large_height),
        CornersType.Default,
        0f
    )

  override fun createPlaceholder(
    context: Context,
    viewId: String,
    imageWidth: Int,
    imageHeight: Int,
    @ColorRes placeholderColorRes: Int,
    cornersType: CornersType,
    cornersRadius: Float,
    useDefaultSizeEstimator: Boolean
  ): Drawable {
    val placeholderColor = ContextCompat.getColor(context, placeholderColorRes)
    val resources = context.resources
    // Returns 0 when this view id has not been tracked yet, which forces the estimator path below.
    val viewWidth = viewWidthProvider.getViewWidth(resources, viewId)
    val size = calculateSize(context, viewWidth, imageWidth, imageHeight, useDefaultSizeEstimator)
    return PlaceholderDrawableFactory.createPlaceholderDrawable(
        placeholderColor,
        size[0],
        size[1],
        cornersType,
        cornersRadius
    )
  }

  private fun calculateSize(
    context: Context,
    viewWidth: Int,
    imageWidth: Int,
    imageHeight: Int,
    useDefaultSizeEstimator: Boolean,
  ): IntArray {
    // All three sizes must be positive: zero or negative image sizes would break the ratio, and a
    // zero width means it is unknown.
    return if (imageWidth > 0 && imageHeight > 0 && viewWidth > 0) {
      // Keeps the image's aspect ratio at the view's width, with integer division rounding down: a
      // 1200x800 image in a 300 px view gives 300x200.
      intArrayOf(viewWidth, viewWidth * imageHeight / imageWidth)
    } else {
      // Returned array is read as width at index 0 and height at index 1.
      placeholderSizeEstimator.estimate(context, imageWidth, imageHeight, useDefaultSizeEstimator)
    }
  }

  companion object {

    private fun createPlaceholderDrawable(
      placeholderColor: Int,
      width: Int,
      height: Int,
      cornersType: CornersType,
      cornersRadius: Float
    ): Drawable = GradientDrawable().apply {
      setColor(placeholderColor)
      setSize(width, height)
      // Radii are computed from the corner type and the radius, so one radius value can give
      // different corner shapes.
      cornerRadii = CornersType.radiiFor(cornersType, cornersRadius)
    }
  }
}
