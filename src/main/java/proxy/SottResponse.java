package proxy;

import com.google.gson.annotations.SerializedName;

/** The proxy's answer to a sott request: the one-time registration token. */
public class SottResponse {
    @SerializedName("Sott")
    private String sott;

    public String getSott() {
        return sott;
    }
}
