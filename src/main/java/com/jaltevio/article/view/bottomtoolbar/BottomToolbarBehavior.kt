/*
 * Coordinates a view's response to nested scrolling: it forwards only the direction of each
 * vertical nested scroll to a listener. It moves nothing itself.
 */
package com.jaltevio.article.view.bottomtoolbar

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.jaltevio.sharedui.view.NestedScrollViewBehavior

/** Tells [listener] which way the article list scrolls under the bottom bar. */
class BottomToolbarBehavior(private val listener: NestedScrollViewBehavior.Listener) : CoordinatorLayout.Behavior<View>() {

    /**
     * Returning false for non-vertical scrolls means onNestedPreScroll is never called for them.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int,
    ): Boolean = axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int,
    ) {
        // Positive dy reports a downward scroll and negative dy an upward one. dy of 0 reports
        // nothing. consumed is left untouched, so the scrolling view keeps the whole distance.
        when {
            dy > 0 -> listener.onScrollDown()
            dy < 0 -> listener.onScrollUp()
        }
    }
}
