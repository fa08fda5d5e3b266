/*
 * Returns a new InstantiationProvider, typed as Provider, on each call.
 */
package app.provider

import app.instantiation.InstantiationProvider
import app.instantiation.Provider

object ProviderHolder {

    fun createProvider(): Provider {
        return InstantiationProvider()
    }
}
