// Stand-in for Firebase Crashlytics (its reports need a Firebase project and Google's servers, which can't be had here): writes the log lines, custom keys and recorded exceptions to the Android log under the tag "Crashlytics".
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun log(message: String) {
        Log.i(TAG, message)
    }

    /** The app sets String, Int and Boolean keys. */
    fun setCustomKey(key: String, value: Any) {
        Log.i(TAG, "key $key = $value")
    }

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "non-fatal", throwable)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
