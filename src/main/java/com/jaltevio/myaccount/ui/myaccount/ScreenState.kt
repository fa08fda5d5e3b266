/*
 * Bundles the app info and settings flags that the reducer copies into Show.
 */
package com.jaltevio.myaccount.ui.myaccount

import appinfo.AppInfo

data class ScreenState(
    val appInfo: AppInfo,
    val isNotificationEnabled: Boolean,
    val isDevModeEnabled: Boolean,
    val accountDeleted: Boolean = false
)
