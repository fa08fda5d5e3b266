package navigation

import androidx.navigation.NavController

/** Takes the screen's NavController; null when the screen goes away. */
interface NavigationListener {
    fun setNavController(navController: NavController?)
}
