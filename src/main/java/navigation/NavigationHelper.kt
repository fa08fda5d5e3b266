/*
 * Two thin wrappers over NavController.navigate: one for generated directions, and one for an
 * action id with optional arguments.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDirections

object NavigationHelper {
    fun navigate(navController: NavController, directions: NavDirections) = navController.navigate(directions)

    fun navigate(navController: NavController, actionId: Int, args: Bundle? = null) = navController.navigate(actionId, args)
}
