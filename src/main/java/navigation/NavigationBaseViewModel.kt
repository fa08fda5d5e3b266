package navigation

import androidx.lifecycle.ViewModel

/** Base of the navigators a screen keeps across configuration changes. */
abstract class NavigationBaseViewModel : ViewModel(), NavigationListener
