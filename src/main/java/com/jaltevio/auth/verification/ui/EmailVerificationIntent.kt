/*
 * Lists the actions the email verification view emits as events. The view model maps each one to
 * the matching store intent, with Close becoming Dismiss.
 */
package com.jaltevio.auth.verification.ui

sealed class EmailVerificationIntent {
    data class VerifyEmail(val token: String) : EmailVerificationIntent()
    object Close : EmailVerificationIntent()
    data class DisplayErrorFragmentWithSingleButton(
        val title: String,
        val text: String,
        val buttonText: String
    ) : EmailVerificationIntent()

    data class DisplayErrorFragmentWithTwoButtons(
        val title: String,
        val text: String,
        val leftButtonText: String,
        val rightButtonText: String,
    ) : EmailVerificationIntent()

}
