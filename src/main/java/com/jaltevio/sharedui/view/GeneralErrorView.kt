/*
 * Overlays a list with one of three full-screen states chosen by an Int code: a centred spinner
 * for loading, or a message with a retry button for the two error codes. STATE_CONTENT hides the
 * whole view. For each known code, showState shows at most one of the two children. Retry taps go
 * to the listener set through setOnRefreshListener.
 */
package com.jaltevio.sharedui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.jaltevio.essexlive.R

/** A full-screen state over a list: [STATE_LOADING], [STATE_NO_NETWORK], [STATE_UNKNOWN_ERROR] or hidden ([STATE_CONTENT]). */
class GeneralErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun interface OnRefreshListener {
        fun onRefresh()
    }

    private val progress = ProgressBar(context)
    private val message = TextView(context).apply { gravity = Gravity.CENTER }
    private val retry = Button(context).apply { setText(R.string.general_error_retry) }
    private val errorGroup = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        // Converts 24 dp to pixels; for example, a density of 2.0 gives 48 px on each side.
        val padding = (24 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(message)
        addView(retry, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER })
    }
    private var listener: OnRefreshListener? = null

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(errorGroup, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The listener is read at tap time, so one set after construction works; with none set, a
        // tap does nothing.
        retry.setOnClickListener { listener?.onRefresh() }
        // The view starts hidden until a state is shown.
        showState(STATE_CONTENT)
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        this.listener = listener
    }

    fun showState(state: Int) {
        // Any code other than STATE_CONTENT shows the view; an unknown code such as 5 shows it
        // with both children hidden.
        visibility = if (state == STATE_CONTENT) View.GONE else View.VISIBLE
        progress.visibility = if (state == STATE_LOADING) View.VISIBLE else View.GONE
        errorGroup.visibility = if (state == STATE_NO_NETWORK || state == STATE_UNKNOWN_ERROR) View.VISIBLE else View.GONE
        // Only the two error codes change the message text; loading leaves the last error text in
        // the hidden group.
        if (state == STATE_NO_NETWORK) message.setText(R.string.general_error_offline)
        if (state == STATE_UNKNOWN_ERROR) message.setText(R.string.general_error_unknown)
    }

    /** True while the no-network or unknown-error state shows. */
    fun isErrorVisible(): Boolean = visibility == View.VISIBLE && errorGroup.visibility == View.VISIBLE

    companion object {
        const val STATE_CONTENT = -1
        const val STATE_LOADING = 0
        const val STATE_NO_NETWORK = 1
        const val STATE_UNKNOWN_ERROR = 2
    }
}
