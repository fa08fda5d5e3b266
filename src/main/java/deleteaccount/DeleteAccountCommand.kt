/*
 * Two commands: a parameterless reset, and an account deletion carrying the user's info.
 */
package deleteaccount

import sso.UserInfo

sealed class DeleteAccountCommand {
    object Reset : DeleteAccountCommand()
    data class DeleteAccount(val userInfo: UserInfo) : DeleteAccountCommand()
}
