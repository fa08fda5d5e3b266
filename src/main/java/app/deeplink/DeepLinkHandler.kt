/*
 * Contract for acting on an incoming Intent within the given Activity.
 */
package app.deeplink

import android.app.Activity
import android.content.Intent

interface DeepLinkHandler {
    fun handleIntent(activity: Activity, intent: Intent)
}
