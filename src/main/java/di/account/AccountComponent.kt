package di.account

import analytics.AnalyticsRepository
import android.content.Context
import app.auth2.AuthRepository
import appinfo.AppInfo
import com.jaltevio.myaccount.ui.myaccount.MyAccountFragment
import dagger.BindsInstance
import dagger.Component
import di.core.AnalyticsModule
import di.core.CmpModule
import kotlinx.coroutines.CoroutineDispatcher
import navigation.AuthNavigation
import notificationsapi.NotificationsRepository
import scheduling.SchedulerProvider

/** What the My Account tab takes from the app graph (AppComponent extends it). */
interface AccountDependencies {
    fun authRepository(): AuthRepository
    fun appInfo(): AppInfo
    fun notificationsRepository(): NotificationsRepository
    fun schedulerProvider(): SchedulerProvider
    fun ioDispatcher(): CoroutineDispatcher
    fun analyticsRepository(): AnalyticsRepository
    fun authNavigation(): AuthNavigation
}

/** The My Account tab's component; its Context is the hosting activity, which CmpModule needs. */
@Component(dependencies = [AccountDependencies::class], modules = [AccountModule::class, AnalyticsModule::class, CmpModule::class])
internal interface AccountComponent {

    fun inject(fragment: MyAccountFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: AccountDependencies, @BindsInstance context: Context): AccountComponent
    }
}
