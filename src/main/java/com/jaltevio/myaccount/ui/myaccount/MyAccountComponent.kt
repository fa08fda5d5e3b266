/*
 * Declares the public contract of an MVIKotlin store for the account screen. The view sends Intent
 * values, observes State, and receives Label values as one-off events. State begins as Initial and
 * is replaced either by Show, which holds the auth, dev-mode, notification and version data, or by
 * Failed, which holds the error.
 */
package com.jaltevio.myaccount.ui.myaccount

import com.arkivanov.mvikotlin.core.store.Store
import sso.UserInfo

interface MyAccountComponent : Store<MyAccountComponent.Intent, MyAccountComponent.State, MyAccountComponent.Label> {
    sealed class State {
        object Initial : State()
        /**
         * devMode and isNotificationsEnabled are var, so they can be changed on an existing
         * instance; because they are data class properties, such a change also alters equals and
         * hashCode.
         */
        data class Show(
            val authState: AuthState,
            var devMode: DevMode,
            var isNotificationsEnabled: Boolean,
            val versionName: String
        ) : State()
        /**
         * Failed is not a data class, so two Failed values are equal only when they are the same
         * instance.
         */
        class Failed(val t: Throwable) : State()

        /**
         * Only UnVerified and Logged carry the UserInfo; LoggedOut and Loading carry nothing.
         */
        sealed class AuthState {
            object LoggedOut : AuthState()
            data class UnVerified(val userInfo: UserInfo) : AuthState()
            data class Logged(val userInfo: UserInfo) : AuthState()
            object Loading : AuthState()
        }

        sealed class DevMode {
            object Disabled : DevMode()
            data class ShowDevMode(val apiEndPoint: String) : DevMode()
        }
    }

    sealed class Intent {
        object Refresh: Intent()
        object Retry: Intent()
        object Dismiss: Intent()
        object OpenSettings: Intent()
        object Logout: Intent()
        object DeleteAccount: Intent()
        object ConfirmDelete: Intent()
        data class SetDevModeEnabled(val apiEndPoint: String): Intent()
        data class SetNotificationsEnabled(val isChecked: Boolean): Intent()
        object Initialize: Intent()
        object Load: Intent()
        object Back: Intent()
        object Close: Intent()
        object ViewProfile: Intent()
        object EditEmail: Intent()
        object Resume: Intent()
        object OpenHelp: Intent()
        object Dispose: Intent()
    }

    sealed class Label {
        object ShowHelp: Label()
        object ShowLoading: Label()
        object ShowRetry: Label()
        object ShowError: Label()
        object ShowSettings: Label()
        object ShowLogout: Label()
        object ShowDeleteAccount: Label()
        object ShowDeleteConfirm: Label()
        object ShowEditEmail: Label()
        object ShowProfile: Label()
        data class OpenMoreInfo(val email: String) : Label()
        data class SetNotificationStatus(val areNotificationsEnabled: Boolean) : Label()
        object NavigateBack: Label()

        data class DisplayDevMode(val apiEndPoint: String) : Label()
    }
}
