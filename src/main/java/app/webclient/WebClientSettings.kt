package app.webclient

import android.widget.TextView
import app.util.AppPreferences
import android.util.TypedValue

/**
 * Text sizes of article text, in sp, each grown by the reader's chosen text size step (see the
 * text size dialog: a step is one sp).
 */
class WebClientSettings(private val preferences: AppPreferences) {

    private val extra: Float get() = preferences.textExtraSize.toFloat()

    fun bodyTextSize(): Float = BODY_SP + extra

    fun titleTextSize(): Float = TITLE_SP + extra

    fun sponsorshipTextSize(): Float = SMALL_SP + extra

    fun affiliateTextSize(): Float = SMALL_SP + extra

    /** Gives a text view the body size; used by the rows built for article text and captions. */
    fun attach(view: TextView) = view.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyTextSize())

    private companion object {
        const val BODY_SP = 17f
        const val TITLE_SP = 19f
        const val SMALL_SP = 13f
    }
}
