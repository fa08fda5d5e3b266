// Stand-in for the LoginRadius SDK (not served by any registry): the app-info reply, read by Gson, listing the social providers.
package com.loginradius.androidsdk.response.config

import com.google.gson.annotations.SerializedName

class ConfigResponse(@field:SerializedName("SocialSchema") val socialSchema: SocialSchema) {
    class SocialSchema(@field:SerializedName("Providers") val providers: List<Provider>)

    class Provider(@field:SerializedName("Name") val name: String?)
}
