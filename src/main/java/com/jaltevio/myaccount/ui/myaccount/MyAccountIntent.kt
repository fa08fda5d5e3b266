/*
 * Lists the user actions the account screen can send. Most are stateless objects, while
 * SetNotificationsEnabled carries the switch value and SetDevModeEnabled carries an API end point
 * string.
 */
package com.jaltevio.myaccount.ui.myaccount

/**
 * Because the class is sealed, a when over it is exhaustive only if every case listed here is
 * covered.
 */
internal sealed class MyAccountIntent {
    object Refresh : MyAccountIntent()

    object Dismiss : MyAccountIntent()

    object OpenSettings : MyAccountIntent()

    object Logout : MyAccountIntent()

    object DeleteAccount : MyAccountIntent()

    object ConfirmDelete : MyAccountIntent()

    data class SetNotificationsEnabled(val isChecked: Boolean) : MyAccountIntent()

    object Load : MyAccountIntent()

    object Back : MyAccountIntent()

    object Close : MyAccountIntent()

    object ViewProfile : MyAccountIntent()

    object EditEmail : MyAccountIntent()

    object Retry : MyAccountIntent()

    object OpenHelp : MyAccountIntent()

    object Dispose : MyAccountIntent()

    data class SetDevModeEnabled(val apiEndPoint: String) : MyAccountIntent()

    object Initialize : MyAccountIntent()

    object Resume : MyAccountIntent()
}
