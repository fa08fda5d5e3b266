package app.auth2

import android.content.Context
import com.google.gson.Gson
import sso.ApiError
import sso.SsoResult
import sso.UserInfo

/**
 * Keeps the signed-in user as JSON in private preferences. With no stored user, getSession is a
 * failure without data. Token refresh does not go through this store, so it is never refreshing.
 */
class PrefsSessionStore(context: Context) : SessionStore {

    private val prefs = context.getSharedPreferences("sso_session", Context.MODE_PRIVATE)
    private val gson = Gson()

    override fun setSession(userInfo: UserInfo) = prefs.edit().putString(KEY_USER, gson.toJson(userInfo)).apply()

    override fun getSession(): SsoResult<UserInfo> =
        prefs.getString(KEY_USER, null)?.let { SsoResult.success(gson.fromJson(it, UserInfo::class.java)) }
            ?: SsoResult.failure(ApiError.Builder(0).build())

    override fun isSessionValid(): Boolean = prefs.contains(KEY_USER)

    override fun updateSession(userInfo: UserInfo) = setSession(userInfo)

    override fun clear() = prefs.edit().remove(KEY_USER).apply()

    override fun isRefreshing(): Boolean = false

    private companion object {
        const val KEY_USER = "user"
    }
}
