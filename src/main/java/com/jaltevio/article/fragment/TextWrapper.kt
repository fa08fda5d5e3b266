/*
 * Breaks HTML-formatted text into lines that fit a pixel width under a given Paint. wrapText
 * formats the source, splits it on whitespace, and cuts words too wide for a line into pieces.
 * Each word or piece goes to addWordToLine, which grows the current line until adding the next
 * word would reach the width, then flushes the line to the result.
 */
package com.jaltevio.article.fragment

import android.graphics.Paint
import android.text.TextUtils
import app.text.HtmlFormatter

class TextWrapper {

    private fun addWordToLine(
        width: Int,
        actualPaint: Paint,
        list: ArrayList<String>,
        current: ArrayList<String>,
        word: String
    ) {
        current.add(word)
        if (actualPaint.measureText(
                TextUtils.join(
                    " ",
                    current
                )
            ) >= width
        ) {
            current.removeAt(current.size - 1)
            list.add(TextUtils.join(" ", current))
            current.clear()
            current.add(word)
        }
    }

    /**
     * Each cut falls just before the first prefix whose width reaches the limit, so every piece
     * but the last measures under it. If the first five characters reach the width, the piece is
     * characters 0 to 3 and the next piece starts at character 4.
     */
    private fun splitLongWord(
        word: String,
        width: Int,
        actualPaint: Paint
    ): List<String> {
        val measureText = actualPaint.measureText(word)
        if (TextUtils.isEmpty(word) || measureText <= width) {
            return listOf(word)
        }
        val wordList = mutableListOf<String>()
        var lastStart = 0
        for (i in 1..word.length) {
            val substring = word.substring(lastStart, i)
            val subWidth = actualPaint.measureText(substring)
            if (subWidth >= width) {
                wordList.add(word.substring(lastStart, i - 1))
                lastStart = i - 1
            }

            if (i == word.length) {
                wordList.add(word.substring(lastStart, i))
            }
        }
        return wordList
    }

    fun wrapText(source: String, maxWidthPx: Int, paint: Paint): List<String> {
        val list = arrayListOf<String>()
        val current = arrayListOf<String>()
        val spannable = HtmlFormatter.format(source, 0, 0)

        // Splits on each single whitespace character, so runs of spaces produce empty words that
        // are added like any other.
        val words = spannable.split("\\s".toRegex())
        for (word in words) {
            val textWidth = paint.measureText(word)
            // Words strictly under the width go in whole. A word at or above it is split into
            // pieces first.
            if (textWidth < maxWidthPx) {
                addWordToLine(maxWidthPx, paint, list, current, word)
            } else {
                for (singleWord in splitLongWord(word, maxWidthPx, paint)) {
                    addWordToLine(maxWidthPx, paint, list, current, singleWord)
                }
            }
        }
        // Flushes the last, partly filled line.
        if (current.isNotEmpty()) {
            list.add(TextUtils.join(" ", current))
        }
        return list
    }
}
