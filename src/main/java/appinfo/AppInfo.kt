package appinfo

import android.content.Context
import com.jaltevio.essexlive.BuildConfig

/** Facts about the installed app. */
class AppInfo(private val context: Context) {

    /** The app's identifier in the content API's addresses: its package name. */
    fun appIdentifier(): String = context.packageName

    /** The content API address this build talks to. */
    val apiEndPoint: String get() = BuildConfig.BASE_URL

    val versionName: String get() = BuildConfig.VERSION_NAME

    fun isDevBuild(): Boolean = BuildConfig.DEBUG
}
