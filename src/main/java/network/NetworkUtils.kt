package network

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

/**
 * buildUserAgent gives e.g. "Android/30 com.example.app/News" on SDK 30.
 */
object NetworkUtils {

    /**
     * `true` if the network is connected, `false` otherwise.
     *
     * @param context [Context]
     * @return `true` if connected, `false` otherwise
     */
    fun isConnected(context: Context): Boolean {
        // The service is always fetched from the application context, whatever Context is passed.
        val connectivityManager = context.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // No active network counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * This builds the user agent of the specified application.
     * @param applicationId the application id
     * @param applicationName the application name
     * @return [String] user agent
     */
    fun buildUserAgent(applicationId: String, applicationName: String): String =
            "Android/${Build.VERSION.SDK_INT} $applicationId/$applicationName"
}
