/*
 * Context extensions that read the current window bounds, the display width and whether night mode
 * is on.
 */
package windowmetrics

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

val Context.windowBounds: Rect
    get() {
        // This hard cast throws when the service is not a WindowManager, unlike screenWidth, which
        // returns 0.
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // From API 30 the bounds come from the current window metrics; earlier versions build a
        // Rect at origin 0,0 from the default display's metrics.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds
        } else {
            val metrics = DisplayMetrics().also {
                windowManager.defaultDisplay.getMetrics(it)
            }
            Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
        }
    }


val Context.screenWidth: Int get() {
    val windowManager = getSystemService( Context.WINDOW_SERVICE) as? WindowManager ?: return 0

    // From Android 11 a context without a display (application, service) throws on display.
    val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) try { this.display } catch (e: UnsupportedOperationException) { null } else windowManager.defaultDisplay
    // When no display was obtained the Point stays at 0,0, so the width returned is 0.
    val outMetrics = Point()
    display?.getSize(outMetrics)
    return outMetrics.x
}

/**
 * Masks the night bits of uiMode, so both undefined and not-night give false.
 */
val Context.isNightMode: Boolean
    get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
