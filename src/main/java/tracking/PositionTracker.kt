package tracking

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Where a list is: the last visible item and the item count. */
class PositionSource(val getLatestVisibleItemPosition: () -> Int, val getTotalItems: () -> Int)

/**
 * Follows a list's scrolling; [position] is the deepest point reached so far, as a percentage of the list
 * (the last visible item over the item count).
 */
open class PositionTracker(private val source: PositionSource) : RecyclerView.OnScrollListener() {

    var position: Int = 0
        private set

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val total = source.getTotalItems()
        if (total > 0) position = maxOf(position, (source.getLatestVisibleItemPosition() + 1) * 100 / total)
    }

    /** The screen whose list is tracked. */
    interface Listener {
        fun removeScrollListener(listener: RecyclerView.OnScrollListener?)
        fun addScrollListener(listener: RecyclerView.OnScrollListener?)
        fun getLayoutManager(): LinearLayoutManager
        fun getCurrentPosition(): Int
    }
}
