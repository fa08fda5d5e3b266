package analytics

import authmodel.AuthEvent
import sso.UserInfo

/** Sign-in analytics: outcomes of sign-in, and the signed-in user as analytics user properties. */
interface AuthAnalyticsRepository {
    fun setUserProperties(userId: String, sessionId: String, userIdHash: String?)
    fun trackLoginSuccess()
    fun trackLoginError(errorCode: Int)
    fun trackRegistration(userInfo: UserInfo, source: AuthEvent.RegistrationSource)
}
