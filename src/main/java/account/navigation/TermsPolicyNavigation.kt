/*
 * Opens the editorial complaint and commenting house rules pages as new TermsPolicyActivity
 * launches started from the Context, not through navigation.
 */
package account.navigation

import android.content.Context
import androidx.navigation.NavController
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyActivity
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyType
import navigation.NavigationBaseViewModel
import navigation.TermsPolicyNavigator

class TermsPolicyNavigation(private val context: Context) : NavigationBaseViewModel(), TermsPolicyNavigator {

    private var navController: NavController? = null

    /**
     * Each call builds its intent with TermsPolicyActivity.createIntent for its own
     * TermsPolicyType, so neither depends on a NavController being set.
     */
    override fun openEditorialComplain() =
        context.startActivity(TermsPolicyActivity.createIntent(context, TermsPolicyType.EDITORIAL_COMPLAIN))

    override fun openCommentingHouseRules() =
        context.startActivity(TermsPolicyActivity.createIntent(context, TermsPolicyType.COMMENTING_HOUSE_RULES))

    override fun setNavController(navController: NavController?) {
        this.navController = navController
    }

}
