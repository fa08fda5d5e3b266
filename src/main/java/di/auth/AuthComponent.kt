/*
 * Lists what the sign-in screens can pull from the app's component. That covers injection into the
 * email login and register activities, plus accessors for the session and loginRadius
 * repositories, navigation, analytics, error mapping, consents, schedulers and the SSO token util.
 */
package di.auth

import analytics.AuthAnalyticsRepository
import app.consents.ConsentsService
import app.token.SsoTokenUtil
import com.jaltevio.auth.email.LoginEmailActivity
import com.jaltevio.auth.email.RegisterEmailActivity
import navigation.AuthNavigation
import scheduling.SchedulerProvider
import social.AuthErrorMapper
import app.auth2.AuthRepository as SessionRepository
import app.ids2.AuthRepository as LoginRadiusRepository

/**
 * What the sign-in screens take from the app's component (which extends this); they find it with
 * ComponentRegistry.get(AuthComponent::class.java).
 */
interface AuthComponent {
    fun inject(activity: LoginEmailActivity)
    fun inject(activity: RegisterEmailActivity)
    /**
     * Two AuthRepository types are imported under aliases: SessionRepository is app.auth2's and
     * LoginRadiusRepository is app.ids2's.
     */
    fun authRepository(): SessionRepository
    fun loginRadiusRepository(): LoginRadiusRepository
    fun authNavigation(): AuthNavigation
    fun authAnalytics(): AuthAnalyticsRepository
    fun errorMapper(): AuthErrorMapper
    fun consentsService(): ConsentsService
    fun schedulerProvider(): SchedulerProvider
    fun ssoTokenUtil(): SsoTokenUtil
}
