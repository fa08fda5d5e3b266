package scroll

import androidx.recyclerview.widget.RecyclerView

/** How far down a list the reader got, in percent of its scroll range, kept at its deepest. */
class ScrollDepthTracker(recyclerView: RecyclerView) : RecyclerView.OnScrollListener() {

    private var maxPercent = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
        val percent = if (range <= 0) 100 else recyclerView.computeVerticalScrollOffset() * 100 / range
        maxPercent = maxOf(maxPercent, percent)
    }

    fun getPosition(): Int = maxPercent
}
