/*
 * Wraps RecyclerView adapters without changing item positions. WrappingAdapter relays every call,
 * and every data change notification, between the RecyclerView and an inner adapter, and two
 * subclasses add effects on top. HeaderAdapter leaves a band above the first row by giving the
 * RecyclerView top padding with clipToPadding off. FancyAdapter fades and slides in rows near the
 * top the first time each is bound. FancyAdapter can set the header height only when its inner
 * adapter is a HeaderAdapter. That height is applied when the HeaderAdapter attaches, so it must
 * be set before then.
 */
package app.decoration

import android.animation.TimeInterpolator
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Passes every call to [adapter], item positions unchanged. */
open class WrappingAdapter(private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Stable ids are copied once, at construction.
        setHasStableIds(adapter.hasStableIds())
        // Relays the inner adapter's change notifications, because the RecyclerView observes only
        // the wrapper.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(start: Int, count: Int) = notifyItemRangeChanged(start, count)
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) = notifyItemRangeChanged(start, count, payload)
            override fun onItemRangeInserted(start: Int, count: Int) = notifyItemRangeInserted(start, count)
            override fun onItemRangeRemoved(start: Int, count: Int) = notifyItemRangeRemoved(start, count)
            // Only from and to are passed on; notifyItemMoved moves a single item.
            override fun onItemRangeMoved(from: Int, to: Int, count: Int) = notifyItemMoved(from, to)
        })
    }

    override fun getItemCount() = adapter.itemCount
    override fun getItemViewType(position: Int) = adapter.getItemViewType(position)
    override fun getItemId(position: Int) = adapter.getItemId(position)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = adapter.onCreateViewHolder(parent, viewType)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = adapter.onBindViewHolder(holder, position)
    /**
     * Forwarding this overload lets the inner adapter see payloads; the default would fall back to
     * the two-argument bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) =
        adapter.onBindViewHolder(holder, position, payloads)
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) = adapter.onViewRecycled(holder)
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) = adapter.onViewAttachedToWindow(holder)
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) = adapter.onViewDetachedFromWindow(holder)
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = adapter.onAttachedToRecyclerView(recyclerView)
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = adapter.onDetachedFromRecyclerView(recyclerView)
}

/** A list with a blank header band of [setHeaderHeight] above its first row. */
class HeaderAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) : WrappingAdapter(adapter) {

    /**
     * Read only in onAttachedToRecyclerView, so a later change has no effect until the adapter is
     * attached again.
     */
    var headerHeight = 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With clipToPadding off, rows scroll up through the padded band instead of being cut off
        // at its edge.
        recyclerView.clipToPadding = false
        // Replaces only the top padding: with headerHeight 120 and left padding 16, the padding
        // becomes 16, 120, right, bottom.
        recyclerView.setPadding(recyclerView.paddingLeft, headerHeight, recyclerView.paddingRight, recyclerView.paddingBottom)
    }
}

/** Fades and slides in the first [setMaxAdapterTop] rows when they are first shown. */
class FancyAdapter(private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) : WrappingAdapter(adapter) {

    private var maxAdapterTop = 0
    private var duration = 0L
    private var interpolator: TimeInterpolator? = null
    /**
     * The highest position animated so far; -1 means none yet, so position 0 qualifies on its
     * first bind.
     */
    private var animatedUpTo = -1

    fun setHeaderHeight(height: Int) {
        (adapter as? HeaderAdapter)?.headerHeight = height
    }

    fun setMaxAdapterTop(rows: Int) {
        maxAdapterTop = rows
    }

    fun setTopAnimationDuration(millis: Int) {
        duration = millis.toLong()
    }

    fun setTopAnimationInterpolator(interpolator: TimeInterpolator) {
        this.interpolator = interpolator
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // A row animates only on a full bind, within the first maxAdapterTop positions, and beyond
        // every position already animated. With maxAdapterTop 3, binds of 0, 1, 0, 2 animate 0, 1
        // and 2 once each, and scrolling back never repeats them.
        if (payloads.isEmpty() && position < maxAdapterTop && position > animatedUpTo) {
            animatedUpTo = position
            animateIn(holder.itemView)
        }
    }

    private fun animateIn(view: View) {
        view.alpha = 0f
        // The row starts 24 dp below its resting place, that is density times 24: 72 px at density
        // 3.
        view.translationY = view.resources.displayMetrics.density * 24
        // duration is 0 until setTopAnimationDuration is called, and until then the row appears at
        // once.
        view.animate().alpha(1f).translationY(0f).setDuration(duration).setInterpolator(interpolator).start()
    }
}
