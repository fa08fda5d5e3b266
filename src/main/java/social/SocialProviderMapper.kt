package social

import com.loginradius.androidsdk.response.config.ConfigResponse
import sso.SocialNetwork

object SocialProviderMapper {
    /** Keeps the providers the app supports, in the backend's order. */
    fun map(providers: List<ConfigResponse.Provider>, publicationName: String): List<SocialNetwork> =
        providers.mapNotNull { SocialNetwork.fromProviderName(it.name) }
}
