/*
 * Dagger module supplying one app-wide ContentJobManagerImpl, built on the injected Context,
 * wherever ContentJobManager is requested.
 */
package di.news

import android.content.Context
import dagger.Provides
import javax.inject.Singleton
import jobs.ContentJobManager
import jobs.ContentJobManagerImpl

@dagger.Module
object JobManagerModule {

    @Singleton
    @Provides
    fun provideJobManager(context: Context): ContentJobManager {
        return ContentJobManagerImpl(context)
    }
}
