/*
 * Wraps one private SharedPreferences file with typed properties for app-wide flags and values.
 * Getters read from the file on every access and fall back to a default when the key is absent.
 * Setters and mark functions write with apply, so a read right after a write in the same process
 * already sees the new value.
 */
package app.util

import android.content.Context

class AppPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("mirror_common_shar_pref", Context.MODE_PRIVATE)

    var textExtraSize: Int
        get() = prefs.getInt(TAG_TEXT_EXTRA_SIZE, 0)
        set(extraSize) = prefs.edit().putInt(TAG_TEXT_EXTRA_SIZE, extraSize).apply()
    /**
     * Defaults to true and stays true until markNotFirstLaunch is called.
     */
    val isFirstLaunch: Boolean
        get() = prefs.getBoolean(TAG_IS_FIRST_LAUNCH, true)

    var installationIdentifier: String?
        get() = prefs.getString(TAG_INSTALLATION_IDENTIFIER, null)
        set(installationIdentifier) = prefs.edit().putString(TAG_INSTALLATION_IDENTIFIER, installationIdentifier).apply()
    /**
     * Checks whether the key exists rather than reading its value.
     */
    val hasInstallationIdentifier: Boolean
        get() = prefs.contains(TAG_INSTALLATION_IDENTIFIER)

    val isNewUserTutorialShown: Boolean
        get() = prefs.getBoolean(TAG_IS_NEW_USER_TUTORIAL_SHOWN, false)

    /**
     * Returns -1 when no app code has been stored yet.
     */
    var resetBelowAppCode: Int
        get() = prefs.getInt(TAG_RESET_BELLOW_APP_CODE, -1)
        set(appCode) = prefs.edit().putInt(TAG_RESET_BELLOW_APP_CODE, appCode).apply()

    fun markNotFirstLaunch() {
        prefs.edit().putBoolean(TAG_IS_FIRST_LAUNCH, false).apply()
    }

    fun markNewUserTutorialShown() {
        prefs.edit().putBoolean(TAG_IS_NEW_USER_TUTORIAL_SHOWN, true).apply()
    }

    companion object {
        private const val TAG_TEXT_EXTRA_SIZE = "TAG_TEXT_EXTRA_SIZE"
        private const val TAG_IS_FIRST_LAUNCH = "TAG_IS_FIRST_LAUNCH"
        private const val TAG_IS_NEW_USER_TUTORIAL_SHOWN = "TAG_IS_NEW_USER_TUTORIAL_SHOWN"
        private const val TAG_INSTALLATION_IDENTIFIER = "TAG_INSTALLATION_IDENTIFIER"
        private const val TAG_RESET_BELLOW_APP_CODE = "TAG_RESET_BELLOW_APP_CODE"
    }

}
