/*
 * Turns a hex code-point string into a one-character icon string, or returns the given default
 * when the input is empty.
 */
package app.ui2

import android.text.TextUtils

object IconDecoder {
    private fun decodeHex(rawUnicode: String): String {
        return rawUnicode.toLong(16).toInt().toChar().toString()
    }

    fun iconOrDefault(icon: String, defaultIcon: String): String {
        return if (!TextUtils.isEmpty(icon)) decodeHex(icon) else defaultIcon
    }
}
