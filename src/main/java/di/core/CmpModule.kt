/*
 * Supplies a CmpManager; the injected Context must be an Activity implementing CmpManager.Host, or
 * the casts throw ClassCastException.
 */
package di.core

import android.app.Activity
import android.content.Context
import cmp.CmpManager
import dagger.Provides

@dagger.Module
object CmpModule {

    @Provides
    fun provideCmpManager(context: Context): CmpManager {
        return CmpManager.Impl(context as Activity, context as CmpManager.Host)
    }
}
