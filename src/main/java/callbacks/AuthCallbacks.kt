/*
 * Callback interfaces for results of login, registration, forgotten password, social login and the
 * SSO dialog, each wrapped in SsoResult; SsoNoticeListener instead splits success, with its
 * origin, from an ApiError.
 */
package callbacks

import com.jaltevio.domain.model.auth.SsoEvent
import sso.ApiError
import sso.SsoResult
import sso.UserInfo

interface LoginCallback {
    fun onLoggedIn(userInfoResult: SsoResult<UserInfo>)
}

interface RegisterCallback {
    fun onRegistered(registerResult: SsoResult<UserInfo>)
}

interface ForgotPasswordCallback {
    fun onResult(result: SsoResult<Boolean>)
}

interface SsoDialogCallback {
    fun onDialogResult(userInfo: UserInfo, result: SsoResult<Boolean>)
}

interface SsoNoticeListener {
    fun onSsoSuccess(userInfo: SsoResult<UserInfo>, ssoEventOrigin: SsoEvent.SsoEventOrigin)
    fun onSsoError(ssoError: ApiError)
}

interface SocialLoginCallback {
    fun onResult(userInfo: SsoResult<UserInfo>)
}
