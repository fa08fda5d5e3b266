package customtabs

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import navigation.ArticleNavigation

/**
 * A link opened in a browser tab over the app: a connection to the browser is kept while the
 * screen is started, so tabs open quickly; without a browser the link opens in the app's viewer.
 */
class CustomTabsLauncher {

    private var connection: CustomTabsServiceConnection? = null

    var session: CustomTabsSession? = null
        private set

    fun bind(activity: Activity) {
        val browser = CustomTabsClient.getPackageName(activity, null) ?: return
        val connection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                client.warmup(0)
                session = client.newSession(null)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                session = null
            }
        }
        if (CustomTabsClient.bindCustomTabsService(activity, browser, connection)) this.connection = connection
    }

    fun unbind(activity: Activity) {
        connection?.let { activity.unbindService(it) }
        connection = null
        session = null
    }

    companion object {
        fun openCustomTab(activity: Activity, intent: CustomTabsIntent, uri: Uri, fallback: ArticleNavigation) {
            if (CustomTabsClient.getPackageName(activity, null) == null) {
                fallback.openExternalLink(activity, uri)
            } else {
                intent.launchUrl(activity, uri)
            }
        }
    }
}

object CustomTabsUtils {
    /** Asks the browser to bring the app back, rather than start it again, when the tab is closed. */
    fun addKeepAliveExtra(context: Context, intent: Intent) {
        intent.putExtra(
            "android.support.customtabs.extra.KEEP_ALIVE",
            Intent().setClassName(context.packageName, context.javaClass.name)
        )
    }
}
