// Stand-in for Firebase Crashlytics (its reports need a Firebase project and Google's servers, which can't be had here): keeps the log lines, custom keys and recorded exceptions of the running process.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    val logs = mutableListOf<String>()
    val customKeys = mutableMapOf<String, Any>()
    val recordedExceptions = mutableListOf<Throwable>()

    fun log(message: String) {
        synchronized(this) { logs += message }
    }

    fun setCustomKey(key: String, value: String) = synchronized(this) { customKeys[key] = value }

    fun setCustomKey(key: String, value: Int) = synchronized(this) { customKeys[key] = value }

    fun setCustomKey(key: String, value: Boolean) = synchronized(this) { customKeys[key] = value }

    fun recordException(throwable: Throwable) {
        synchronized(this) { recordedExceptions += throwable }
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
