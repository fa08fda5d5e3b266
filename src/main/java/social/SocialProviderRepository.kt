/*
 * Finds the social sign-in network that matches an account type, fetching the provider list
 * remotely and caching successful results for one day. getProviderFor goes through
 * getSocialProviders, which answers from the cache when an entry is present; otherwise it fetches
 * and stores only successful results. The cache lives in the companion object, so every instance
 * shares it under one key.
 */
package social

import app.auth.SocialProvidersRepository
import app.util.ExpiringCache
import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import io.reactivex.Maybe
import java.util.concurrent.TimeUnit
import sso.AccountType
import sso.SocialNetwork
import sso.SsoConfig
import sso.SsoResult

class SocialProviderRepository(
    private val ssoConfig: SsoConfig,
    private val remoteService: LoginRadiusRemoteService.Endpoints
) {

    fun getProviderFor(accountType: AccountType): Maybe<SocialNetwork> {
        // A failed result completes empty rather than erroring, so callers cannot tell a failure
        // apart from no match.
        return getSocialProviders().flatMap { result ->
            if (result.isSuccess) {
                findMatchingProvider(
                    accountType = accountType,
                    socialProviders = result.data!!
                )
            } else {
                Maybe.empty()
            }
        }
    }

    private fun findMatchingProvider(
        accountType: AccountType,
        socialProviders: List<SocialNetwork>
    ): Maybe<SocialNetwork> {
        // The first provider whose mapped AccountType equals the requested one wins, and any later
        // duplicates are ignored.
        return socialProviders.find { socialNetwork ->
            AccountType.fromSocialNetwork(socialNetwork) == accountType
        }?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    fun getSocialProviders(): Maybe<SsoResult<List<SocialNetwork>>> {
        return providersCache.get(PROVIDERS_KEY)?.let { cachedProviders ->
            Maybe.just(SsoResult.success(cachedProviders))
        } ?: SocialProvidersRepository(remoteService, ssoConfig.siteName)
            .fetchProviders(ssoConfig.apiKey)
            .doOnSuccess(::cacheProviders)
            .toMaybe()
    }

    private fun cacheProviders(providers: SsoResult<List<SocialNetwork>>) {
        if (providers.isSuccess) {
            providersCache.put(PROVIDERS_KEY, providers.data!!)
        }
    }

    companion object {

        private const val PROVIDERS_KEY = "providers"
        private val providersCache = ExpiringCache<List<SocialNetwork>>(
            expirationMillis = TimeUnit.DAYS.toMillis(1)
        )
    }
}
