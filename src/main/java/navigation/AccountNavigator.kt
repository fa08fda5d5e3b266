package navigation

/** Screens and actions reached from the My Account tab. */
interface AccountNavigator : NavigationListener {
    fun openProfile()
    fun openFeedback()
    fun openPrivacyPolicy()
    fun openTermsAndConditions()
    fun shareApp()
    fun openAnalyticsSettings()
    fun enableCmpConsent()
    fun openDeveloperOptions()
}
