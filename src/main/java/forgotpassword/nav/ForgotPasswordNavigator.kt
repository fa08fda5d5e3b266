/*
 * Declares the two forgot-password navigation steps on top of NavigationListener.
 */
package forgotpassword.nav

import navigation.NavigationListener

interface ForgotPasswordNavigator : NavigationListener {
    fun navigateToFirstStep()
    fun navigateToSecondStep()
}
