package navigation

import androidx.navigation.NavController

/** Moves between the pages of the email verification screen. */
interface Navigator {
    fun bind(navController: NavController)
    fun showSingleButtonError(title: String, text: String, buttonText: String)
    fun showTwoButtonsError(title: String, text: String, leftButtonText: String, rightButtonText: String)
    fun dismiss()
}
