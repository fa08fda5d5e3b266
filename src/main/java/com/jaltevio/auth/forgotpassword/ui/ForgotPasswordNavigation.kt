package com.jaltevio.auth.forgotpassword.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jaltevio.essexlive.R

/** The forgot-password flow's steps: the email form, then the email-sent page. */
object ForgotPasswordNavigation {
    fun firstStep(): NavDirections = ActionOnlyNavDirections(R.id.action_forgot_password_form)

    fun secondStep(): NavDirections = ActionOnlyNavDirections(R.id.action_forgot_password_success)
}
