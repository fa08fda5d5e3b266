/*
 * Keeps a DiscreteSeekBar in step with the stored extra text size. The bar's progress equals the
 * stored value plus 4, so a saved 0 shows as progress 4, and progress 6 stores 2. Each progress
 * change writes the new value and posts a TextSizeChangedEvent, while refresh and reset write
 * targetProgress back and unhook the listener. bind must be called first, because the other
 * methods read the lateinit preferences and assert that the bar is non-null.
 */
package com.jaltevio.article.ui.wrapper

import com.mardous.discreteseekbar.DiscreteSeekBar

import app.events.MainEventBus
import app.sizing.TextSizeChangedEvent
import app.util.AppPreferences

internal class TextResizeController {

    private lateinit var userPrefManager: AppPreferences
    private var textResizeSeekBar: DiscreteSeekBar? = null

    /**
     * The last value written or loaded, used to skip writing an unchanged size again.
     */
    private var savedProgress: Int = 0

    /**
     * Set only by loadSavedProgress and reset; seek bar moves leave it unchanged, so refresh
     * restores the size captured at the last load.
     */
    private var targetProgress: Int = 0

    /**
     * Writes targetProgress, moves the bar to match it, then forces the event only if the stored
     * value actually differed.
     */
    private fun saveAndApply() {
        val valueChanged = userPrefManager.textExtraSize != targetProgress
        userPrefManager.textExtraSize = targetProgress
        loadSavedProgress()
        persistProgress(valueChanged)
    }

    fun bind(userPrefManager: AppPreferences, textResizeSeekBar: DiscreteSeekBar) {
        this.userPrefManager = userPrefManager
        this.textResizeSeekBar = textResizeSeekBar
        textResizeSeekBar.setOnProgressChangeListener(seekBarListener)
    }

    fun refresh() {
        saveAndApply()
        detachListener()
    }

    /**
     * Resets the text size to the default value, stores it and detaches the listener.
     */
    fun reset() {
        targetProgress = 0
        saveAndApply()
        detachListener()
    }

    fun loadSavedProgress() {
        savedProgress = userPrefManager.textExtraSize
        setSeekBarProgress(savedProgress + 4)
        targetProgress = savedProgress
    }

    private val seekBarListener = object : DiscreteSeekBar.OnProgressChangeListener {
        override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {}

        override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {}

        override fun onProgressChanged(
            seekBar: DiscreteSeekBar,
            value: Int,
            fromUser: Boolean,
        ) {
            onProgressChanged()
        }
    }

    private fun onProgressChanged() {
        persistProgress(force = false)
    }

    private fun persistProgress(force: Boolean) {
        val textResizeSeekBar = textResizeSeekBar!!
        val value = textResizeSeekBar.progress - 4
        // Unless forced, a value equal to savedProgress is ignored, so the same size does not post
        // the event twice.
        val progressNotChanged = !force && value == savedProgress
        if (progressNotChanged) return
        userPrefManager.textExtraSize = value
        savedProgress = value
        MainEventBus.bus.post(TextSizeChangedEvent(value))
    }

    private fun setSeekBarProgress(progress: Int) {
        textResizeSeekBar!!.progress = progress
    }

    fun detachListener() {
        textResizeSeekBar?.setOnProgressChangeListener(null)
    }

    fun release() {
        detachListener()
    }

}
