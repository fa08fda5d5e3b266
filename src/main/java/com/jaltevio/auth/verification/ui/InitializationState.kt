/*
 * Models initialization as either in progress, holding a navigator, or finished with success or a
 * failure carrying the SSO error.
 */
package com.jaltevio.auth.verification.ui

import navigation.Navigator as Navigation
import sso.ApiError
import sso.SsoResult

sealed class InitializationState {
    data class Initializing(val navigation: Navigation) : InitializationState()
    sealed class Result : InitializationState() {
        object Success : Result()
        data class Failure(val ssoError: SsoResult<ApiError>) : Result()
    }
}
