package device

import android.content.Context
import android.content.res.Configuration

/** The device's form: tablet or phone, and its current orientation. */
class DeviceConfig(private val context: Context) {

    /** 600dp and wider counts as a tablet. */
    val isTablet: Boolean
        get() = context.resources.configuration.smallestScreenWidthDp >= 600

    val isMobileLandscape: Boolean
        get() = !isTablet && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
