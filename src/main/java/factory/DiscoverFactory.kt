/*
 * Builds a new ForgotPasswordNavigatorImpl on every createAccessor call, returned as
 * ForgotPasswordNavigator.
 */
package factory

import forgotpassword.nav.ForgotPasswordNavigator
import forgotpassword.nav.ForgotPasswordNavigatorImpl

object DiscoverFactory {

    fun createAccessor(): ForgotPasswordNavigator {
        return ForgotPasswordNavigatorImpl()
    }
}
