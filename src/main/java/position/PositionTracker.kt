package position

import androidx.recyclerview.widget.LinearLayoutManager

/** Scroll position of a list screen. */
interface PositionTracker {
    interface Listener {
        fun getLayoutManager(): LinearLayoutManager
        fun currentScrollPosition(): Int
    }
}
