/*
 * The navigation target of the verification store. It holds a NavController set by bind and uses
 * it to open the single-button or two-button error page with its texts as arguments, or to finish
 * the hosting activity. Until bind is called, every call does nothing.
 */
package com.jaltevio.auth.verification.ui

import android.app.Activity
import androidx.navigation.NavController
import navigation.NavigationHelper
import navigation.Navigator

/** Opens the error pages of the verification screen; dismiss closes the screen. */
class EmailVerificationNavigator : Navigator {

    /**
     * This stays null until bind; each navigation call is skipped while it is null.
     */
    private var navController: NavController? = null

    override fun bind(navController: NavController) {
        this.navController = navController
    }

    override fun showSingleButtonError(title: String, text: String, buttonText: String) {
        navController?.let { NavigationHelper.navigate(it, VerificationNavDirections.singleButtonErrorDirections(title, text, buttonText)) }
    }

    override fun showTwoButtonsError(title: String, text: String, leftButtonText: String, rightButtonText: String) {
        navController?.let {
            NavigationHelper.navigate(it, VerificationNavDirections.twoButtonsErrorDirections(title, text, leftButtonText, rightButtonText))
        }
    }

    /**
     * The screen is closed only when the NavController's context is an Activity; otherwise nothing
     * happens.
     */
    override fun dismiss() {
        (navController?.context as? Activity)?.finish()
    }
}
