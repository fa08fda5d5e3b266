// Stand-in for Urban Airship (not served by any registry): push settings and notification types kept in memory; no push ever arrives.
package com.urbanairship.push

class PushManager {
    private var notificationListener: NotificationListener? = null
    private var userNotificationsEnabled = false

    fun setNotificationListener(listener: NotificationListener?) { notificationListener = listener }
    fun setUserNotificationsEnabled(enabled: Boolean) { userNotificationsEnabled = enabled }
}

interface NotificationListener {
    fun onNotificationPosted(notificationInfo: NotificationInfo)
    fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean
    fun onNotificationForegroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo): Boolean
    fun onNotificationBackgroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo)
    fun onNotificationDismissed(notificationInfo: NotificationInfo)
}

class PushMessage(val actions: Map<String, String>)

class NotificationInfo(val message: PushMessage)

class NotificationActionButtonInfo
