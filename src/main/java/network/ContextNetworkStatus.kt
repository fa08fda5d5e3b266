/*
 * Answers NetworkStatus by asking NetworkUtils.isConnected with the held Context.
 */
package network

import android.content.Context

class ContextNetworkStatus(private val context: Context) : NetworkStatus {
    override fun isOnline(): Boolean = NetworkUtils.isConnected(context)
}
