package fonts

import android.content.Context
import app.util.FileWriter
import logging.Logger
import java.io.File
import java.io.IOException

/**
 * Stores and retrieves font files on disk, keyed by filename.
 */
object FontFileStore {

    /**
     * Saves the icons font into the fonts directory, logging any write failure.
     */
    fun saveIconsFont(context: Context, bytes: ByteArray) {
        val dir = getFontsDir(context)
        // mkdir creates only the "fonts" level; filesDir is its existing parent.
        if (!dir.exists()) dir.mkdir()
        try {
            // Once written, isCached reports this name as present, so TypefaceCache loads it from
            // disk.
            FileWriter.writeBytes(File(dir, "icons_dynamic.ttf"), bytes)
        } catch (e: IOException) {
            Logger.e(e, "Error saving icons font file")
        }
    }

    fun getFontsDir(context: Context): File = File(context.filesDir, "fonts")

    fun isCached(context: Context, name: String): Boolean =
        File(getFontsDir(context), name).exists()
}
