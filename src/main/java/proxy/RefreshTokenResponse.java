/*
 * Holds the two tokens Gson reads from a refresh reply's access_token and refresh_token fields;
 * either stays null when the reply lacks it.
 */
package proxy;

import com.google.gson.annotations.SerializedName;

/** The proxy's answer to a token refresh. */
public class RefreshTokenResponse {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
