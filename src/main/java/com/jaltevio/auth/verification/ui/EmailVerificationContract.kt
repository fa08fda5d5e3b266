/*
 * Declares the contract of an MVIKotlin store for email verification. It lists the intents the UI
 * can send: showing error dialogs, binding navigation, verifying a token and dismissing. It also
 * lists the states the store can expose, and it publishes no labels because the label type is
 * Nothing.
 */
package com.jaltevio.auth.verification.ui

import androidx.navigation.NavController
import com.arkivanov.mvikotlin.core.store.Store
import navigation.Navigator
import sso.ApiError
import sso.SsoResult

interface EmailVerificationContract: Store<EmailVerificationContract.Intent, EmailVerificationContract.State, Nothing> {
    sealed class Intent {
        data class DisplayErrorFragmentWithSingleButton(val title: String, val text: String, val buttonText: String): Intent()
        data class DisplayErrorFragmentWithTwoButtons(val title: String, val text: String,
                                  val leftButtonText: String, val rightButtonText: String): Intent()
        data class BindNavigation(val navController: NavController) : Intent()
        data class VerifyEmail(val token: String) : Intent()
        object Dismiss : Intent()
    }

    sealed class State {
        data class Initializing(val navigation: Navigator): State()
        object Loading: State()
        sealed class Result: State() {
            object Success : Result()
            /**
             * Holds the error that the executor wraps with SsoResult.failure, either mapped from a
             * thrown exception or taken from an unsuccessful result.
             */
            data class Failure(val ssoError: SsoResult<ApiError>): Result()
        }
    }
}
