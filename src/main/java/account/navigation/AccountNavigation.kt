/*
 * Carries out the account screen's actions. In-app destinations go through a NavController held in
 * a nullable field; setNavController must be called first, or those calls do nothing. Privacy
 * policy and terms share one destination and differ only by a TermsPolicyType ordinal in the
 * "args_type" bundle entry. Sharing, analytics settings and consent use the Context,
 * AnalyticsSettings or CmpManager directly and work without a controller.
 */
package account.navigation

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import cmp.CmpManager
import com.jaltevio.myaccount.ui.termspolicy.TermsPolicyType
import di.core.AppStrings
import di.core.PhotoGalleryContentTypeHelper
import settings.AnalyticsSettings
import navigation.NavigationBaseViewModel
import navigation.NavigationHelper
import navigation.AccountNavigator
import analytics.AnalyticsRepository

class AccountNavigation(
    private val context: Context,
    private val analyticsRepository: AnalyticsRepository,
    private val cmpManager: CmpManager
) : NavigationBaseViewModel(), AccountNavigator {

    /**
     * Stays null until setNavController runs; every navigate call is behind a safe call, so it is
     * skipped silently while this is null.
     */
    private var navController: NavController? = null

    override fun openProfile() {
        getNavController()?.run {
            NavigationHelper.navigate(this, PhotoGalleryContentTypeHelper.action_account_to_profile)
        }
    }

    override fun openFeedback() {
        getNavController()?.run {
            NavigationHelper.navigate(this, PhotoGalleryContentTypeHelper.action_account_to_feedback)
        }
    }

    override fun openPrivacyPolicy() {
        getNavController()?.run {
            // The type goes as its enum ordinal rather than the enum, so both sides depend on
            // TermsPolicyType keeping its declaration order.
            val bundle = bundleOf("args_type" to TermsPolicyType.PRIVACY_POLICY.ordinal)
            NavigationHelper.navigate(this, PhotoGalleryContentTypeHelper.action_account_to_terms_policy, bundle)
        }
    }

    override fun openTermsAndConditions() {
        getNavController()?.run {
            val bundle = bundleOf("args_type" to TermsPolicyType.TERMS_AND_CONDITIONS.ordinal)
            NavigationHelper.navigate(this, PhotoGalleryContentTypeHelper.action_account_to_terms_policy, bundle)
        }
    }

    override fun shareApp() {
        // The app's package name fills the format argument of share_app_text.
        val shareText = context.getString(AppStrings.share_app_text, context.packageName)
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareText)
            type = "text/plain"
        }

        context.startActivity(shareIntent)
    }

    override fun openAnalyticsSettings() =
        AnalyticsSettings.open(context, analyticsRepository)

    /**
     * Only ever grants consent; nothing in this class passes false.
     */
    override fun enableCmpConsent() =
        cmpManager.setConsent(true)

    override fun openDeveloperOptions() {
        getNavController()?.run {
            NavigationHelper.navigate(this, PhotoGalleryContentTypeHelper.action_account_to_developer_options)
        }
    }

    /**
     * Passing null detaches the controller, after which the navigate-based methods become no-ops.
     */
    override fun setNavController(navController: NavController?) {
        this.navController = navController
    }

    fun getNavController(): NavController? = navController
}
