package storage

import android.content.Context

/** The app config values kept between syncs: the icon font URL and the article and list API URLs. */
class ConfigurationStorage(context: Context) {

    private val prefs = context.getSharedPreferences("configuration_storage", Context.MODE_PRIVATE)

    fun savedIconsFontFile(): String? = prefs.getString(ICONS_FONT_FILE, null)

    fun saveIconsFontFile(url: String) = prefs.edit().putString(ICONS_FONT_FILE, url).apply()

    fun articleApiUrl(): String = prefs.getString(ARTICLE_API, null) ?: ""

    fun saveArticleApi(url: String) = prefs.edit().putString(ARTICLE_API, url).apply()

    fun listApiUrl(): String = prefs.getString(LIST_API, null) ?: ""

    fun saveListApi(url: String) = prefs.edit().putString(LIST_API, url).apply()

    private companion object {
        const val ICONS_FONT_FILE = "icons_font_file"
        const val ARTICLE_API = "article_api"
        const val LIST_API = "list_api"
    }
}
