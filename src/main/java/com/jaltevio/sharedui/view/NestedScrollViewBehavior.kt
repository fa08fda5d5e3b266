package com.jaltevio.sharedui.view

/** Scroll reports of a view riding on a scrolling sibling. */
object NestedScrollViewBehavior {
    interface Listener {
        fun onScrollUp()
        fun onScrollDown()
    }
}
