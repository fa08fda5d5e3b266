/*
 * Receives Airship notification callbacks once initialize installs it on the push manager. Posted,
 * dismissed and action-button events are ignored, and foreground actions report false. Opening a
 * notification logs the message's actions and claims the open only if there are any.
 */
package com.jaltevio.notifications

import com.urbanairship.push.NotificationActionButtonInfo
import com.urbanairship.push.NotificationInfo
import logging.Logger
import com.urbanairship.push.NotificationListener

/**
 * Handles Urban Airship push notification listener events.
 */
internal class AirshipPushListener : NotificationListener {

    override fun onNotificationPosted(notificationInfo: NotificationInfo) {}


    override fun onNotificationForegroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo): Boolean {
        return false
    }

    override fun onNotificationBackgroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo) {
    }

    /**
     * Example: a message with two actions logs size=2 and returns true, while one with none logs
     * size=0 and returns false, leaving the open to Airship.
     */
    override fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean {
        Logger.instance.info(
            """#onNotificationOpened (size=${notificationInfo.message.actions.size}):
                     ${notificationInfo.message.actions}""".trimIndent()
        )

        // The open is taken over only when the message carries actions.
        val extra = notificationInfo.message.actions
        return extra.isNotEmpty()
    }

    override fun onNotificationDismissed(notificationInfo: NotificationInfo) {}
}
