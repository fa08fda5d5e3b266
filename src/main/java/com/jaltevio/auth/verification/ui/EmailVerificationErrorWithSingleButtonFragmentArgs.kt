/*
 * Rebuilds the three text arguments of a single-button error screen from a navigation Bundle, and
 * rejects any that is absent or null. fromBundle checks "title", "text" and "buttonText" in that
 * order, then passes them to the data class constructor. The first bad key decides which exception
 * is thrown.
 */
package com.jaltevio.auth.verification.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class EmailVerificationErrorWithSingleButtonFragmentArgs(
  val title: String,
  val text: String,
  val buttonText: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EmailVerificationErrorWithSingleButtonFragmentArgs {
      // The class loader is set before any read, so the bundle unparcels its values with this
      // class's loader.
      bundle.classLoader = EmailVerificationErrorWithSingleButtonFragmentArgs::class.java.classLoader
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        // A key that is present but holds null gets its own message, separate from a missing key.
        // For example, putString("title", null) reaches this throw, not the else branch.
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __text : String?
      if (bundle.containsKey("text")) {
        __text = bundle.getString("text")
        if (__text == null) {
          throw IllegalArgumentException("Argument \"text\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"text\" is missing and does not have an android:defaultValue")
      }
      val __buttonText : String?
      if (bundle.containsKey("buttonText")) {
        __buttonText = bundle.getString("buttonText")
        if (__buttonText == null) {
          throw IllegalArgumentException("Argument \"buttonText\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"buttonText\" is missing and does not have an android:defaultValue")
      }
      return EmailVerificationErrorWithSingleButtonFragmentArgs(__title, __text, __buttonText)
    }
  }
}
