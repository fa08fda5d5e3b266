/*
 * Routes developer-options actions to the remote config and database health destinations. It uses
 * a NavController that setNavController must supply first; while that is null, both open calls do
 * nothing.
 */
package account.navigation

import androidx.navigation.NavController
import di.core.PhotoGalleryContentTypeHelper
import navigation.NavigationBaseViewModel
import navigation.NavigationHelper
import navigation.DevOptionsNavigator

class DevOptionsNavigation : NavigationBaseViewModel(), DevOptionsNavigator {

    private var navController: NavController? = null

    override fun openRemoteConfig() {
        getNavController()?.run {
            NavigationHelper.navigate(this, PhotoGalleryContentTypeHelper.action_devOptionsFragment_to_remoteConfigFragment)
        }
    }

    override fun openDbHealth() {
        getNavController()?.run {
            NavigationHelper.navigate(this, PhotoGalleryContentTypeHelper.action_devOptionsFragment_to_dbHealthFragment)
        }
    }

    /**
     * Passing null detaches the controller, and both open methods stop navigating.
     */
    override fun setNavController(navController: NavController?) {
        this.navController = navController
    }

    fun getNavController(): NavController? = navController
}
