/*
 * Navigates between the two forgot-password steps through a NavController supplied by
 * setNavController. Until one is set, or after it is set to null, both navigate calls do nothing.
 * Each step passes the controller and the destination from ForgotPasswordNavigation to
 * NavigationHelper.
 */
package forgotpassword.nav

import androidx.navigation.NavController
import com.jaltevio.auth.forgotpassword.ui.ForgotPasswordNavigation
import navigation.NavigationBaseViewModel
import navigation.NavigationHelper

class ForgotPasswordNavigatorImpl : NavigationBaseViewModel(), ForgotPasswordNavigator {

    private var navController: NavController? = null

    override fun navigateToFirstStep() {
        getNavController()?.let {
            NavigationHelper.navigate(it, ForgotPasswordNavigation.firstStep())
        }
    }

    override fun navigateToSecondStep() {
        getNavController()?.let {
            NavigationHelper.navigate(it, ForgotPasswordNavigation.secondStep())
        }
    }

    override fun setNavController(navController: NavController?) {
        this.navController = navController
    }

    fun getNavController(): NavController? {
        return navController
    }
}
