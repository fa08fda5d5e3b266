/*
 * Runs the side effects of the email verification store. Dialog, binding and dismiss intents go
 * straight to the Navigator. A token check against the auth repository has its outcome dispatched
 * as a success or failure message. A Dismissed effect resets the store with an Initializing
 * message that carries the same Navigator.
 */
package com.jaltevio.auth.verification.ui

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.auth.verification.ui.EmailVerificationContract.Intent
import com.jaltevio.auth.verification.ui.EmailVerificationContract.State
import social.AuthErrorMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.withContext
import navigation.Navigator
import app.auth2.AuthRepository
import sso.SsoResult

class EmailVerificationExecutor(
    val mainContext: CoroutineDispatcher,
    private val ssoRepository: AuthRepository,
    private val errorMapper: AuthErrorMapper,
    private val navigation: Navigator
) : CoroutineExecutor<Intent, VerificationEffect, State, Message, Nothing>(mainContext) {

    /**
     * Set on the first verify call and never cleared, so any later VerifyEmail intent is ignored,
     * including one sent after a failure.
     */
    private var isVerifying = false

    override fun executeIntent(intent: Intent) {
        when (intent) {
            is Intent.DisplayErrorFragmentWithSingleButton -> showSingleButtonError(intent.title, intent.text, intent.buttonText)
            is Intent.DisplayErrorFragmentWithTwoButtons -> showTwoButtonsError(intent.title, intent.text, intent.leftButtonText, intent.rightButtonText)
            is Intent.BindNavigation -> navigation.bind(intent.navController)
            is Intent.VerifyEmail -> verify(intent.token)
            Intent.Dismiss -> dismiss()
        }
    }

    override fun executeAction(action: VerificationEffect) {
        when (action) {
            // Dismissed is the only effect handled, and it re-dispatches Initializing with the
            // executor's own Navigator.
            VerificationEffect.Dismissed -> dispatch(Message.Initializing(navigation))
        }
    }

    fun verify(token: String) {
        // Only the first verification request is ever started
        if (isVerifying) return
        isVerifying = true
        scope.launch {
            withContext(mainContext) {
                // The Rx source is bridged to a Flow. A thrown error is mapped by errorMapper into
                // a Failure, and each emitted result is checked with isSuccess. On a non-success
                // result its error must be non-null, or the !! throws.
                ssoRepository.fetchUser(token).asFlow()
                    .catch { dispatch(Message.Result.Failure(SsoResult.failure(errorMapper.map(it)))) }
                    .collect { result ->
                        if (result.isSuccess())
                            dispatch(Message.Result.Success)
                        else
                            dispatch(Message.Result.Failure(SsoResult.failure(result.error!!)))
                    }
            }
        }
    }

    private fun showSingleButtonError(title: String, text: String, buttonText: String) {
        navigation.showSingleButtonError(title, text, buttonText)
    }

    private fun showTwoButtonsError(title: String, text: String, leftButtonText: String, rightButtonText: String) {
        navigation.showTwoButtonsError(title, text, leftButtonText, rightButtonText)
    }

    private fun dismiss() {
        navigation.dismiss()
    }
}
