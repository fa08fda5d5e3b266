/*
 * Caches Typeface objects by font name behind soft references, loading each from the fonts
 * directory when a file of that name exists there, otherwise from the app assets.
 */
package fonts

import android.content.Context
import android.graphics.Typeface
import java.io.File
import java.lang.ref.SoftReference
import java.util.Hashtable

object TypefaceCache {
    /**
     * Soft references let the garbage collector drop typefaces under memory pressure; a cleared
     * entry is then loaded again on the next lookup.
     */
    private val cache = Hashtable<String, SoftReference<Typeface>>()

    fun getTypeface(context: Context, name: String): Typeface {
        synchronized(cache) {
            val ref = cache[name]
            if (ref != null) {
                val cached = ref.get()
                if (cached != null) {
                    return cached
                }
            }
            // Load: prefer the font file on disk if available
            val typeface = if (FontFileStore.isCached(context, name)) {
                Typeface.createFromFile(File(FontFileStore.getFontsDir(context), name))
            } else {
                Typeface.createFromAsset(context.assets, name)
            }
            cache[name] = SoftReference(typeface)
            return typeface
        }
    }

    fun reloadTypeface(context: Context, name: String): Typeface {
        // Dropping the entry makes the next load check disk again, so a newly saved font file
        // takes effect.
        cache.remove(name)
        return getTypeface(context, name)
    }
}
