/*
 * Binds DbHealthRepository to DbHealthRepositoryImpl; unscoped, so each injection makes a new one
 * over the shared MirrorDatabaseHelper.
 */
package di.devoptions

import android.content.Context
import dagger.Module
import dagger.Provides
import database.MirrorDatabaseHelper
import health.DbHealthRepository
import health.DbHealthRepositoryImpl

@Module
object DevOptionsModule {
    @Provides
    fun provideDbHealthRepository(context: Context, databaseHelper: MirrorDatabaseHelper): DbHealthRepository =
        DbHealthRepositoryImpl(context, databaseHelper)
}
