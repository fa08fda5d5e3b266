/*
 * Messages the executor dispatches; the reducer maps each one to exactly one State.
 */
package deleteaccount

import sso.ApiError
import sso.SsoResult
import sso.UserInfo

sealed class Msg {
    object Cancelled : Msg()

    data class Initialized(val userInfo: UserInfo) : Msg()

    data class Success(val userInfo: UserInfo, val ssoResult: SsoResult<Boolean>) : Msg()
    data class Error(val userInfo: UserInfo, val ssoError: ApiError) : Msg()
}
