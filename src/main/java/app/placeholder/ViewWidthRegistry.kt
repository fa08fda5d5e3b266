/*
 * Remembers one measured width per view id for each orientation, so placeholders can be sized
 * before a view is laid out again. trackView measures a view at most once per orientation, right
 * away if it is already laid out or else on its next layout pass. getViewWidth then returns the
 * width for the current orientation, or 0 if none is stored. Orientation comes from an injected
 * function, and any value other than portrait or landscape throws IllegalArgumentException.
 */
package app.placeholder

import android.content.res.Configuration
import android.content.res.Resources
import android.view.View

import androidx.annotation.VisibleForTesting
import androidx.core.view.ViewCompat

import placeholder.ViewWidthProvider

/**
 * Registry for remembering the widths of views with placeholders, per orientation.
 */
class ViewWidthRegistry(
  private val orientation: (Resources) -> Int = {
    it.configuration.orientation
  }
) : ViewWidthProvider {

  // Keyed by the caller's view id; each entry holds a portrait and a landscape width.
  private val widthsByView = mutableMapOf<String, ViewWidthProvider.ViewWidthPair>()

  // Reads the stored landscape width, or 0 when the view is unknown.
  private fun getFirstWidth(viewId: String): Int =
    widthsByView[viewId]?.landscapeWidth ?: 0

  // Reads the stored portrait width, or 0 when the view is unknown.
  private fun getSecondWidth(viewId: String): Int =
    widthsByView[viewId]?.portraitWidth ?: 0

  /** "Records" the width a view was laid out at, if we don't already know it. */
  override fun trackView(viewId: String, view: View) {
    val resources = view.resources

    // Stops once a width is known for the current orientation, so a view is measured at most once
    // per orientation.
    if (getViewWidth(resources, viewId) > 0) {
      return
    }

    // A view not laid out yet, or with a layout pending, has no final measured width, so it waits
    // for the next layout.
    if (!ViewCompat.isLaidOut(view) || view.isLayoutRequested) {
      val listener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
          v: View,
          left: Int,
          top: Int,
          right: Int,
          bottom: Int,
          oldLeft: Int,
          oldTop: Int,
          oldRight: Int,
          oldBottom: Int
        ) {
          // The listener removes itself first, so it records once and does not stay attached to
          // the view.
          v.removeOnLayoutChangeListener(this)
          recordWidth(resources, viewId, view.measuredWidth)
        }
      }
      view.addOnLayoutChangeListener(listener)
    } else {
      // Added immediately on layout
      recordWidth(resources, viewId, view.measuredWidth)
    }
  }

  @VisibleForTesting
  fun recordWidth(resources: Resources, viewId: String, width: Int) {
    val widthPair = when (val orientationValue = currentOrientation(resources)) {
      Configuration.ORIENTATION_PORTRAIT -> {
        // Builds a fresh pair from the new width and the stored landscape width, so the other
        // orientation's value is kept.
        ViewWidthProvider.ViewWidthPair(width, getFirstWidth(viewId))
      }
      Configuration.ORIENTATION_LANDSCAPE -> {
        ViewWidthProvider.ViewWidthPair(getSecondWidth(viewId), width)
      }
      else -> throw IllegalArgumentException(
        "Unknown orientation $orientationValue"
      )
    }
    // Replaces the whole entry; a width of 0 recorded here still reads back as unknown.
    widthsByView[viewId] = widthPair
  }

  private fun ViewWidthProvider.ViewWidthPair.getWidth(resources: Resources): Int =
    when (val orientationValue = currentOrientation(resources)) {
      Configuration.ORIENTATION_PORTRAIT -> this.portraitWidth
      Configuration.ORIENTATION_LANDSCAPE -> this.landscapeWidth
      else -> throw IllegalArgumentException(
        "Unknown orientation $orientationValue"
      )
    }

  private fun currentOrientation(resources: Resources): Int =
    orientation(resources)

  override fun getViewWidth(resources: Resources, viewId: String): Int {
    val id = widthsByView[viewId]
    // Gives 0 for an untracked view; an unknown orientation still throws even then.
    return id?.getWidth(resources) ?: 0
  }
}
