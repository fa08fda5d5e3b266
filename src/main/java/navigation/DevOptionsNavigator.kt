package navigation

/** Screens reached from the developer options. */
interface DevOptionsNavigator : NavigationListener {
    fun openRemoteConfig()
    fun openDbHealth()
}
