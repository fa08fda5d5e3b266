package app.token;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Pair;

/** Stores the sign-in backend's access and refresh tokens; an absent token reads as "". */
public class SsoTokenUtil {

    private static final String KEY_ACCESS = "access_token";
    private static final String KEY_REFRESH = "refresh_token";

    private final SharedPreferences prefs;

    public SsoTokenUtil(Context context) {
        prefs = context.getSharedPreferences("sso_tokens", Context.MODE_PRIVATE);
    }

    public String getAccessToken() {
        return prefs.getString(KEY_ACCESS, "");
    }

    public void saveAccessToken(String token) {
        prefs.edit().putString(KEY_ACCESS, token).apply();
    }

    public void saveRefreshToken(String token) {
        prefs.edit().putString(KEY_REFRESH, token).apply();
    }

    /** The access token first, the refresh token second. */
    public Pair<String, String> getTokens() {
        return new Pair<>(getAccessToken(), prefs.getString(KEY_REFRESH, ""));
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
