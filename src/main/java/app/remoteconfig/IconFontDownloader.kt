/*
 * Downloads an icon font from a given URL, writes its bytes through FontFileStore, then reloads
 * the "icons_dynamic.ttf" typeface in TypefaceCache. The chain is one cold Completable that does
 * nothing until subscribed; doOnError covers only the save and reload steps, so a failed download
 * is not logged here.
 */
package app.remoteconfig

import android.content.Context
import com.jaltevio.news.remote.RemoteService
import io.reactivex.Completable
import io.reactivex.CompletableSource
import fonts.FontFileStore
import fonts.TypefaceCache
import okhttp3.ResponseBody
import timber.log.Timber

class IconFontDownloader(private val context: Context, private val remoteService: RemoteService.Endpoints) {

    fun downloadIcons(url: String): Completable {
        return remoteService.getIcons(url).flatMapCompletable { processIconsBody(it) }
    }

    /**
     * concatArray starts the reload only after the save completes, so the cache never reloads
     * before the file is written; if saving fails, the reload is skipped and the error passes on
     * after logging.
     */
    private fun processIconsBody(responseBody: ResponseBody): CompletableSource =
        Completable.concatArray(saveIconsFile(responseBody), installFontCompletable())
            .doOnError {
                logIconError(it)
            }


    private fun logIconError(t: Throwable) {
        Timber.e(t)
    }

    // At this point we are ready to bind the new font files
    private fun installFontCompletable(): Completable = Completable.fromAction {  installFont() }

    private fun installFont() {
        TypefaceCache.reloadTypeface(context, "icons_dynamic.ttf")
    }

    private fun saveIconsFile(responseBody: ResponseBody): Completable = Completable.fromAction {  writeIconBytes(responseBody) }

    /**
     * bytes() reads the whole response body into memory at once.
     */
    private fun writeIconBytes(responseBody: ResponseBody) {
        FontFileStore.saveIconsFont(context, responseBody.bytes())
    }

}
