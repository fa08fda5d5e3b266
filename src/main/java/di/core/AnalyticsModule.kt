/*
 * Dagger module binding three navigator interfaces to their account navigation classes; none is
 * scoped, so each injection builds a new object. The terms and account navigators need a Context,
 * and the account navigator also receives the analytics repository and the consent manager.
 */
package di.core

import analytics.AnalyticsRepository
import android.content.Context
import cmp.CmpManager
import dagger.Module
import dagger.Provides
import navigation.AccountNavigator
import navigation.DevOptionsNavigator
import navigation.TermsPolicyNavigator
import account.navigation.AccountNavigation
import account.navigation.DevOptionsNavigation
import account.navigation.TermsPolicyNavigation

@Module
class AnalyticsModule {

    @Provides
    fun provideTracker(): DevOptionsNavigator {
        return DevOptionsNavigation()
    }

    @Provides
    fun provideAnalyticsSettings(context: Context): TermsPolicyNavigator {
        return TermsPolicyNavigation(context)
    }

    @Provides
    fun provideAnalyticsConsent(
        context: Context,
        analyticsRepository: AnalyticsRepository,
        cmpManager: CmpManager
    ): AccountNavigator {
        return AccountNavigation(context, analyticsRepository, cmpManager)
    }
}
