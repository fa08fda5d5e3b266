/*
 * Dagger module supplying one app-wide PreferencesSyncProcessor built from configuration storage
 * and an IconFontDownloader.
 */
package di.news

import android.content.Context
import com.jaltevio.news.remote.RemoteService
import dagger.Provides
import javax.inject.Singleton
import app.remoteconfig.IconFontDownloader
import storage.ConfigurationStorage
import sync.config.PreferencesSyncProcessor

@dagger.Module
object RemoteRepositoryModule {

    @Singleton
    @Provides
    fun provideRemoteRepository(
        context: Context,
        configurationStorage: ConfigurationStorage,
        remoteService: RemoteService.Endpoints
    ): PreferencesSyncProcessor {
        // The downloader is created here rather than injected, so no other injection point
        // receives this instance.
        val iconFontDownloader = IconFontDownloader(context, remoteService)
        return PreferencesSyncProcessor(configurationStorage, iconFontDownloader)
    }
}
