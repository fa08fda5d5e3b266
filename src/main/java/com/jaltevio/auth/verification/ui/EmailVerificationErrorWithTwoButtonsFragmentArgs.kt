/*
 * Rebuilds the four text arguments of a two-button error screen from a navigation Bundle.
 * fromBundle checks "title", "text", "leftButtonText" and "rightButtonText" in that order. Each
 * must be present and non-null, or an IllegalArgumentException names the failing key. The data
 * class is built only when all four pass. No key has a default, so the caller must put every one.
 */
package com.jaltevio.auth.verification.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class EmailVerificationErrorWithTwoButtonsFragmentArgs(
    val title: String,
    val text: String,
    val leftButtonText: String,
    val rightButtonText: String

) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailVerificationErrorWithTwoButtonsFragmentArgs {
            // Assigned before the reads so the bundle unparcels with this class's loader.
            bundle.classLoader = EmailVerificationErrorWithTwoButtonsFragmentArgs::class.java.classLoader
            val __title: String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                // A null value and a missing key get different messages. A bundle holding title as
                // null stops here, while one lacking title stops at the else branch.
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __text: String?
            if (bundle.containsKey("text")) {
                __text = bundle.getString("text")
                if (__text == null) {
                    throw IllegalArgumentException("Argument \"text\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"text\" is missing and does not have an android:defaultValue")
            }
            val __leftButtonText: String?
            if (bundle.containsKey("leftButtonText")) {
                __leftButtonText = bundle.getString("leftButtonText")
                if (__leftButtonText == null) {
                    throw IllegalArgumentException("Argument \"leftButtonText\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"leftButtonText\" is missing and does not have an android:defaultValue")
            }
            val __rightButtonText: String?
            if (bundle.containsKey("rightButtonText")) {
                __rightButtonText = bundle.getString("rightButtonText")
                if (__rightButtonText == null) {
                    throw IllegalArgumentException("Argument \"rightButtonText\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"rightButtonText\" is missing and does not have an android:defaultValue")
            }
            // The checked locals are smart-cast to non-null and passed in declaration order. The
            // left and right labels therefore land in the matching properties whenever the keys
            // were put correctly.
            return EmailVerificationErrorWithTwoButtonsFragmentArgs(__title, __text, __leftButtonText, __rightButtonText)
        }
    }
}
