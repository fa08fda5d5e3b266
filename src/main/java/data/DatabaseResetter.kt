package data

import android.content.Context
import app.util.AppPreferences
import database.MirrorDatabaseHelper

/** Drops the local database once for installs whose data predates [RESET_BELOW_APP_CODE]. */
class DatabaseResetter private constructor(private val context: Context, private val preferences: AppPreferences) {

    fun reset() {
        if (preferences.resetBelowAppCode < RESET_BELOW_APP_CODE) {
            context.deleteDatabase(MirrorDatabaseHelper.NAME)
            preferences.resetBelowAppCode = RESET_BELOW_APP_CODE
        }
    }

    companion object {
        /** Data written by earlier schemas than this app code is dropped. */
        const val RESET_BELOW_APP_CODE = 1

        fun create(context: Context, preferences: AppPreferences) = DatabaseResetter(context, preferences)
    }
}
