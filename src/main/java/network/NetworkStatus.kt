/*
 * Single-method connectivity check; ContextNetworkStatus answers it from a Context.
 */
package network

interface NetworkStatus {
    fun isOnline(): Boolean
}
