/*
 * Loads the app configuration from the appInfo endpoint and turns its social schema's provider
 * list into SocialNetwork entries for the configured publication, wrapped as a success.
 */
package app.auth

import com.loginradius.androidsdk.response.config.ConfigResponse
import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import social.SocialProviderMapper
import sso.SocialNetwork
import sso.SsoResult
import io.reactivex.Single

class SocialProvidersRepository(
    private val remoteService: LoginRadiusRemoteService.Endpoints,
    private val publicationName: String,
) {

    fun fetchProviders(apiKey: String): Single<SsoResult<List<SocialNetwork>>> {
        return remoteService.socialProviders(
            url = appInfoUrl(),
            apikey = apiKey,
        )
            .map { response: ConfigResponse ->
                SsoResult.success(
                    SocialProviderMapper.map(
                        response.socialSchema.providers,
                        publicationName,
                    ),
                )
            }
    }

    private fun appInfoUrl(): String {
        // The path is appended directly to configUrl with no separator added, so configUrl must
        // already end with one to form a valid URL.
        return LoginRadiusRemoteService.configUrl + "ciam/appInfo"
    }
}
