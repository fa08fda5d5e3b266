package appinfo

import android.content.Context

/** Facts about the installed app. */
class AppInfo(private val context: Context) {

    /** The app's identifier in the content API's addresses: its package name. */
    fun appIdentifier(): String = context.packageName
}
