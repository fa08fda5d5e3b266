/*
 * Holds stateless helpers, mostly marked JvmStatic for Java callers, for maps, strings, cursors,
 * closeables, unit conversion, ids and timing logs. The unit conversions read
 * Resources.getSystem(), so they follow the device's display metrics rather than any per-context
 * override.
 */
package app.util

import android.content.res.Resources
import android.database.Cursor
import androidx.annotation.DimenRes
import androidx.annotation.VisibleForTesting
import io.reactivex.Observable
import io.reactivex.functions.Function
import logging.Logger
import java.io.Closeable
import java.io.IOException
import java.util.Locale
import java.util.UUID

object CommonUtils {

    @JvmStatic
    fun <K, V> getOrPut(map: MutableMap<K, V>, key: K, defaultValue: V): V {
        val value = map[key]
        return if (value != null) {
            value
        } else {
            // A key mapped to null is treated as absent and overwritten; a null defaultValue
            // throws here instead of being stored.
            val answer = defaultValue!!
            map.put(key, answer)
            answer
        }
    }

    /**
     * Counts the distinct values produced by applying [mapper] to the elements.
     *
     * @return The count of distinct elements when mapped
     */
    @JvmStatic
    fun <R, T> countDistinctMapped(flagsForCurrentArticle: List<T>, mapper: Function<T, out R>): Long =
        Observable.fromIterable(flagsForCurrentArticle).map(mapper).distinct().count().blockingGet()

    /**
     * After ", " is collapsed to ",", each single character that is neither an ASCII letter, digit
     * nor comma becomes its own hyphen, so "New York, Sports & Fun" becomes
     * "New-York,Sports---Fun". Null or empty input gives an empty string.
     */
    @JvmStatic
    fun toSlug(value: String?): String {
        if (value.isNullOrEmpty()) {
            return ""
        }

        return normalizeSeparators(value)
                .replace("[[^A-Za-z0-9]+&&[^,]]".toRegex(), "-")
    }

    @JvmStatic
    @VisibleForTesting
    fun normalizeSeparators(value: String): String {
        // Only the exact comma-space pair is collapsed; in "a , b" the space before the comma
        // remains and later becomes a hyphen.
        return value.replace(", ", ",")
    }

    @JvmStatic
    fun closeCursor(cursor: Cursor?) {
        cursor?.close()
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        // Only an IOException from close is swallowed; any other exception still propagates.
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }

    @JvmStatic
    fun getDimenDp(resources: Resources, @DimenRes dimenResId: Int): Float {
        // Divides the dimension's pixel size by scaledDensity, so the result follows the user's
        // font scale.
        return pxToSp(resources.getDimensionPixelSize(dimenResId))
    }

    @JvmStatic
    fun hasRows(cursor: Cursor?): Boolean = cursor != null && cursor.count > 0

    /**
     * moveToFirst repositions the cursor, so a caller reading after a true result starts at the
     * first row.
     */
    @JvmStatic
    fun hasFirstRow(cursor: Cursor?): Boolean = cursor != null && cursor.moveToFirst()

    @JvmStatic
    fun spToPx(sp: Float): Float {
        // Zero returns 0 without touching the display metrics.
        if (sp != 0f) {
            return sp * Resources.getSystem().displayMetrics.scaledDensity
        }
        return 0f
    }

    @JvmStatic
    fun pxToSp(px: Int): Float {
        // With a scaledDensity of 2.0, 30 px gives 15.0.
        return px / Resources.getSystem().displayMetrics.scaledDensity
    }

    @JvmStatic
    fun dpToPx(dp: Int): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }

    @JvmStatic
    fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }

    @JvmStatic
    fun logElapsed(startTime: Long, msg: String) {
        // startTime must come from System.currentTimeMillis for the difference to be milliseconds.
        Logger.d("METRICS: %s (%sms)", msg, System.currentTimeMillis() - startTime)
    }

    /**
     * Lowercases the whole word in the UK locale, then title-cases its first character, so "hELLO"
     * becomes "Hello"; an empty word stays empty.
     */
    private object TitleCaseMapper : (String) -> CharSequence {
        override fun invoke(s: String): CharSequence {
            var out = s.lowercase(Locale.UK)

            if (out.isNotEmpty()) {
                val first = out[0]

                out = StringBuilder()
                        .append(
                            when {
                                first.isLowerCase() -> first.titlecase(Locale.UK)
                                else -> first.toString()
                            }
                        )
                        .append(out.substring(1))
                        .toString()
            }

            return out
        }
    }

    /**
     * Splits on single spaces, so runs of spaces yield empty words that are kept and the original
     * spacing survives. As a member extension it is callable only with CommonUtils in scope.
     */
    fun String.toTitleCase(): String = split(" ").joinToString(separator = " ", transform = TitleCaseMapper)

}
