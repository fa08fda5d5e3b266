package theming

import android.content.Context
import windowmetrics.isNightMode

/** Whether the app shows its dark theme, which follows the system's night mode. */
fun isDarkTheme(context: Context): Boolean = context.isNightMode
