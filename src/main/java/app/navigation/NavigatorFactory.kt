/*
 * Builds the Play-based app updater; the context passed in must be an Activity, or the cast
 * throws.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import appupdate.AppUpdater

object NavigatorFactory {

    fun createNavigator(context: Context): AppUpdater {
        return AppUpdater.PlayAppUpdater(context as Activity)
    }
}
