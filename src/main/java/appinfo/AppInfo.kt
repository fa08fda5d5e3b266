package appinfo

import android.content.Context
import com.jaltevio.essexlive.BuildConfig
import com.jaltevio.essexlive.R

/** Facts about the installed app. */
class AppInfo(private val context: Context) {

    /** The app's identifier in the content API's addresses: its package name. */
    fun appIdentifier(): String = context.packageName

    /** The content API address this build talks to: the build's base URL, else R.string.base_url. */
    val apiEndPoint: String get() = BuildConfig.BASE_URL.ifEmpty { context.getString(R.string.base_url) }

    val versionName: String get() = BuildConfig.VERSION_NAME

    fun isDevBuild(): Boolean = BuildConfig.DEBUG
}
