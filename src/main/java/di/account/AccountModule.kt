/*
 * Supplies the My Account tab's analytics logger and its executor. The executor gets the app
 * graph's repositories and scheduler, the injected dispatcher for IO work, and a main dispatcher
 * fixed here.
 */
package di.account

import analytics.LogMyAccountAnalytics
import analytics.TeaserStyleWeight
import app.auth2.AuthRepository
import appinfo.AppInfo
import com.jaltevio.myaccount.ui.myaccount.MyAccountExecutor
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import notificationsapi.NotificationsRepository
import scheduling.SchedulerProvider

/** The My Account tab's objects. */
@Module
internal object AccountModule {

    @Provides
    fun provideMyAccountAnalytics(): TeaserStyleWeight = LogMyAccountAnalytics()

    /**
     * ioContext is the CoroutineDispatcher bound through AccountDependencies.ioDispatcher. The
     * main dispatcher is not taken from the graph but passed as Dispatchers.Main.
     */
    @Provides
    fun provideMyAccountExecutor(
        authRepository: AuthRepository,
        appInfo: AppInfo,
        notificationsRepository: NotificationsRepository,
        analytics: TeaserStyleWeight,
        schedulerProvider: SchedulerProvider,
        ioContext: CoroutineDispatcher
    ): MyAccountExecutor = MyAccountExecutor(
        authRepository, appInfo, notificationsRepository, analytics, schedulerProvider, Dispatchers.Main, ioContext
    )
}
