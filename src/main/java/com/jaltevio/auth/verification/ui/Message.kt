/*
 * The messages the executor dispatches to the reducer: the navigator for the view to bind, then
 * the verification's success or failure.
 */
package com.jaltevio.auth.verification.ui

import navigation.Navigator
import sso.ApiError
import sso.SsoResult

/** What EmailVerificationExecutor reports to the store's reducer. */
sealed class Message {
    data class Initializing(val navigation: Navigator) : Message()
    sealed class Result : Message() {
        object Success : Result()
        /**
         * Failure carries the whole SsoResult; the fragment reads its error field.
         */
        data class Failure(val ssoError: SsoResult<ApiError>) : Result()
    }
}
