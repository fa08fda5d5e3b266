package app.ui

import android.view.View

internal object ToolbarAnimator
{
    /**
     * Hide toolbar and animate it
     */
    fun hideToolbar(toolbar: View)
    {
        // Moves up twice the measured height (80 px gives -160), off-screen. Starts automatically.
        toolbar.animate()
                .translationY(-toolbar.measuredHeight.toFloat() * 2)
                .setDuration(300)
    }

    /**
     * Show toolbar and animate it
     */
    fun showToolbar(toolbar: View)
    {
        toolbar.animate()
                .translationY(0f)
                .setDuration(300)
    }
}
