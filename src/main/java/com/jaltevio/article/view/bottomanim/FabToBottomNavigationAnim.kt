package com.jaltevio.article.view.bottomanim

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible

/**
 * Swaps the article's floating button and its bottom bar: the bar slides away and the button
 * appears [marginPx] above the bottom, or the other way round. Which one shows survives
 * recreation through the saved state.
 */
class FabToBottomNavigationAnim(
    private val fab: View,
    private val navigationView: View,
    private val marginPx: Int,
) {
    fun hideNavigationView() {
        if (!navigationView.isVisible) return
        navigationView.animate().translationY((navigationView.height + marginPx).toFloat()).setDuration(DURATION_MS)
            .withEndAction {
                navigationView.visibility = View.GONE
                fab.visibility = View.VISIBLE
                fab.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start()
            }.start()
    }

    fun showNavigationView() {
        fab.animate().cancel()
        fab.visibility = View.GONE
        navigationView.visibility = View.VISIBLE
        navigationView.animate().translationY(0f).setDuration(DURATION_MS).start()
    }

    fun isNavigationViewVisible(): Boolean = navigationView.isVisible

    fun cancel() {
        fab.animate().cancel()
        navigationView.animate().cancel()
    }

    fun onSaveInstanceState(outState: Bundle) = outState.putBoolean(KEY_NAVIGATION_VISIBLE, isNavigationViewVisible())

    fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (savedInstanceState.getBoolean(KEY_NAVIGATION_VISIBLE, true)) showNavigationView() else hideNavigationView()
    }

    private companion object {
        const val DURATION_MS = 200L
        const val KEY_NAVIGATION_VISIBLE = "fab_navigation_visible"
    }
}
