package app.remoteconfig

import android.content.Context
import com.jaltevio.news.remote.RemoteService
import io.reactivex.b
import io.reactivex.f_2
import fonts.FontFileStore
import fonts.TypefaceCache
import okhttp3.ResponseBody
import rn.a_2

class IconFontDownloader(private val context: Context, private val remoteService: RemoteService.Endpoints) {

    fun downloadIcons(url: String): b {
        return remoteService.getIcons(url).flatMapCompletable { processIconsBody(it) }
    }

    /**
     * The save step comes before the install step so the new bytes are written before the typeface
     * is reloaded.
     */
    private fun processIconsBody(responseBody: ResponseBody): f_2 =
        b.i(saveIconsFile(responseBody), installFontCompletable())
            .m {
                logIconError(it)
            }


    private fun logIconError(t: Throwable) {
        a_2.a.d(t)
    }

    // At this point we are ready to bind the new font files
    private fun installFontCompletable(): b = b.r {  installFont() }

    private fun installFont() {
        TypefaceCache.reloadTypeface(context, "icons_dynamic.ttf")
    }

    private fun saveIconsFile(responseBody: ResponseBody): b = b.r {  writeIconBytes(responseBody) }

    /**
     * bytes() reads the whole body into memory at once.
     */
    private fun writeIconBytes(responseBody: ResponseBody) {
        FontFileStore.saveIconsFont(context, responseBody.bytes())
    }

}
