/*
 * Supplies a PositionTracker with the recycler's last visible item position and item count, both
 * read through lambdas at call time rather than captured once.
 */
package app.teaser

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tracking.PositionSource
import tracking.PositionTracker

class RecyclerPositionTracker(recyclerView: RecyclerView) :
    PositionTracker(
        PositionSource(
            getLatestVisibleItemPosition = {
                recyclerView.layoutManager?.let { layoutManager ->
                    if (layoutManager is LinearLayoutManager) {
                        layoutManager.findLastVisibleItemPosition()
                    } else {
                        // A missing layout manager, or one that is not a LinearLayoutManager,
                        // reports position 0.
                        0
                    }
                } ?: 0
            },
            getTotalItems = { recyclerView.layoutManager?.itemCount ?: 0 }
        )
    )
