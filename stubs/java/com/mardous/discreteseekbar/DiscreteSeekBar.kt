// Stand-in for discreteseekbar (not served by any registry): a platform SeekBar that reports changes through the library's listener.
package com.mardous.discreteseekbar

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/**
 * A plain platform SeekBar in this stub, with no floating value bubble while dragging, unlike the
 * library's own bar.
 */
class DiscreteSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeekBar(context, attrs) {
    interface OnProgressChangeListener {
        fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: DiscreteSeekBar)
        fun onStopTrackingTouch(seekBar: DiscreteSeekBar)
    }

    fun setOnProgressChangeListener(listener: OnProgressChangeListener?) {
        setOnSeekBarChangeListener(listener?.let {
            object : OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) = it.onProgressChanged(this@DiscreteSeekBar, progress, fromUser)
                override fun onStartTrackingTouch(bar: SeekBar) = it.onStartTrackingTouch(this@DiscreteSeekBar)
                override fun onStopTrackingTouch(bar: SeekBar) = it.onStopTrackingTouch(this@DiscreteSeekBar)
            }
        })
    }
}
