/*
 * Listens to a RecyclerView's scroll state and, once scrolling settles while the fragment is
 * resumed, asks the callback to show the toolbar. If the list cannot scroll further down, it shows
 * at once; otherwise it shows after a pause. Each state change cancels any pending show, and
 * release() detaches the callback.
 */
package scroll

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Brings the bottom toolbar back once the reader stops scrolling for a moment or reaches the end. */
class BottomToolbarController(
    private val fragment: Fragment,
    private val scope: CoroutineScope,
    private var callback: Callback?,
) : RecyclerView.OnScrollListener() {

    interface Callback {
        fun show()
    }

    private var job: Job? = null

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Any new state, such as a fresh drag, cancels the pending show, so the pause always
        // counts from the last idle.
        job?.cancel()
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !fragment.isResumed) return
        job = scope.launch {
            // canScrollVertically(1) is false at the bottom of the list, so the toolbar then
            // appears without the 1500 ms delay.
            if (recyclerView.canScrollVertically(1)) delay(SHOW_DELAY_MS)
            callback?.show()
        }
    }

    fun release() {
        job?.cancel()
        callback = null
    }

    private companion object {
        const val SHOW_DELAY_MS = 1500L
    }
}
