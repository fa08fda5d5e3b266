/*
 * Provides a full-size, centered loading placeholder. On construction it inflates its layout into
 * itself, finds the progress bar and swaps in a circular indeterminate drawable tinted with the
 * primary color. Callers toggle it with show and hide.
 */
package com.jaltevio.video.util

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.res.ResourcesCompat
import com.jaltevio.video.R
import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable

class VideoLoadingView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var progressBar: ProgressBar? = null

    init {
        initView()
    }

    private fun initView() {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        // attachToRoot is true, so the returned view is this layout and the lookup searches its
        // inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.video_loading_placeholder, this, true)
        this.progressBar = view.findViewById(R.id.video_loading_progressbar)
        applyIndeterminateDrawable()
    }

    private fun applyIndeterminateDrawable() {
        val drawable = IndeterminateCircularProgressDrawable(context)
        drawable.setUseIntrinsicPadding(false)
        drawable.setColorFilter(ResourcesCompat.getColor(resources, R.color.colorPrimary, context.theme), PorterDuff.Mode.SRC_IN)
        // Throws if the layout lacks the progress bar id, because initView must assign the bar
        // first.
        this.progressBar!!.indeterminateDrawable = drawable
    }

    fun hide() {
        // GONE also frees the space the placeholder took in its parent.
        this.visibility = View.GONE
    }

    fun show() {
        this.visibility = View.VISIBLE
    }
}
