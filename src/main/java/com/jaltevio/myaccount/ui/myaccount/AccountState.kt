/*
 * Closed set of account states; Logged and Unverified carry a UserInfo, and all but ErrorState
 * carry a ScreenState.
 */
package com.jaltevio.myaccount.ui.myaccount

import sso.UserInfo

internal sealed class AccountState {
    data class Logged(
        val userInfo: UserInfo,
        val screenState: ScreenState
    ) : AccountState()

    data class Unverified(
        val userInfo: UserInfo,
        val screenState: ScreenState
    ) : AccountState()

    data class NotLogged(val screenState: ScreenState) : AccountState()
    data class Deleted(val screenState: ScreenState) : AccountState()
    /**
     * error starts null and can only be assigned from inside this class.
     */
    class ErrorState protected constructor() : AccountState() {
        var error: Throwable? = null
            private set
    }
}
