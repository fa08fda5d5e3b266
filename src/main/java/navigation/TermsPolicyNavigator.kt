package navigation

/** The editorial-complaints and commenting house-rules pages. */
interface TermsPolicyNavigator : NavigationListener {
    fun openEditorialComplain()
    fun openCommentingHouseRules()
}
