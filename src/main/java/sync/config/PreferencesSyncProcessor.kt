/*
 * Stores config preferences. It downloads the icon font when the font's URL differs from the
 * stored one and records that URL after the download. It then saves the article and list API URLs.
 */
package sync.config

import app.remoteconfig.IconFontDownloader
import com.jaltevio.news.remote.model.ConfigResponseDto
import io.reactivex.Completable
import storage.ConfigurationStorage

class PreferencesSyncProcessor(
    private val configurationStorage: ConfigurationStorage,
    private val iconsRequest: IconFontDownloader
) {

    fun syncConfig(configResponseDto: ConfigResponseDto): Completable {
        return Completable.concatArray(
            fontFileSync(configResponseDto.iconsFontFile),
            savePreferences(configResponseDto)
        )
    }

    private fun isFontFileChanged(
        savedFontFileUrl: String?,
        receivedFontFileUrl: String
    ) = savedFontFileUrl == null || savedFontFileUrl != receivedFontFileUrl


    private fun fontFileSync(iconsFileUrl: String): Completable {
        // The stored URL is read when syncConfig builds the chain, not when it is subscribed.
        // Example: a stored null with any received URL gives fileChanged true.
        val alreadySavedFileUrl = configurationStorage.savedIconsFontFile()
        val fileChanged = isFontFileChanged(alreadySavedFileUrl, iconsFileUrl)
        return if (fileChanged) {
            // A failed download or save is printed and swallowed, so savePreferences still runs.
            // The URL then stays unsaved, so the next sync tries the download again.
            iconsRequest.downloadIcons(iconsFileUrl)
                .andThen(Completable.fromAction { configurationStorage.saveIconsFontFile(iconsFileUrl) })
                .doOnError { e: Throwable -> e.printStackTrace() }
                .onErrorComplete()
        } else {
            Completable.complete()
        }
    }

    private fun savePreferences(configResponseDto: ConfigResponseDto): Completable {
        return Completable.fromAction {
            configurationStorage.saveArticleApi(configResponseDto.urls.articleApi)
            configurationStorage.saveListApi(configResponseDto.urls.listApi)
        }
    }
}
