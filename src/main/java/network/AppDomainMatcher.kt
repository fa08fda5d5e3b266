package network

import android.content.Context
import flavor.FlavorConfig
import resources.R
import java.util.Locale

/**
 * For **Flavour Variants** of our apps,
 * to detect URLs that are associated with the apps domain, whether or not it is the default domain.
 */
class AppDomainMatcher(private val flavorConfig: FlavorConfig,
                       private val context: Context) {

    /**
     * Expands the given list of domains to include www./non-www. variants
     *
     * @param alternativeAppDomains List of domains e.g. ["example.com"] or ["example.com", "www.example.com"]
     * @return Distinct list of lower-cased domains with each domain's alternative e.g ["example.com", "www.example.com"]
     */
    private fun expandDomainVariants(alternativeAppDomains: List<String>) = alternativeAppDomains.asSequence().map { it.lowercase(Locale.UK) }.flatMap { domain: String ->
        when {
            domain.startsWithWww() -> sequenceOf(domain, domain.replace("www.", ""))
            else -> sequenceOf(domain, "${"www."}$domain")
        }
    }.distinct().toList()


    /*----------------------------------------------------------------------------------------------------------------*/
    /**
     * Returns a flag indicating whether the given `host` is a URL to a domain owned by this app.
     * This is based on the domains defined in the build variant of this app.
     * This will therefore match both http and https versions of the domain, and www. and apex domains (regarded as if they were the same domain).
     *
     * @param host        the host to check
     * @param inclDefault a flag indicating whether to also compare `host` to this app's default
     * domain
     * @return a flag indicating whether the given `host` is a URL to a domain owned by this app
     */
    fun isAppDomain(host: String, inclDefault: Boolean = false): Boolean {
        val alternativeAppDomains = flavorConfig.alternativeAppDomain()
        // Null entries are dropped. Alternative domains are appended, and duplicates are removed
        // later during expansion.
        val allAppDomains = flavorConfig.appDomains().filterNotNull().plus(alternativeAppDomains)
        // The default domain is compared only when inclDefault is set, exactly as stored, without
        // www variants.
        val appDomain = context.getString(R.string.apps_default_domain)

        return matchesAppDomain(host, inclDefault, allAppDomains, appDomain)
    }

    /**
     * Returns a flag indicating whether the given `host` is a URL to one of the given domains.
     * This will therefore match both http and https versions of the domain, and www. and apex domains (regarded as if they were the same domain).
     *
     * @param host             the host to check
     * @param inclDefault      a flag indicating whether to also compare `host` to `defaultAppDomain`
     * @param possibleDomains  the domains to match against
     * @param defaultAppDomain this app's default domain
     * @return a flag indicating whether the given `host` is a URL to a domain owned by this app
     */
    fun matchesAppDomain(host: String,
                         inclDefault: Boolean,
                         possibleDomains: List<String>,
                         defaultAppDomain: String): Boolean {
        // A fixed locale keeps lowercasing independent of the device locale. host must be a bare
        // hostname with no scheme, port or path, since matching is by equality.
        val domainWithoutScheme = host.lowercase(Locale.UK)
        val allPossibleDomains = expandDomainVariants(possibleDomains)
        // Exact equality, so a subdomain such as "news.example.com" does not match "example.com".
        val matchesContentApi = allPossibleDomains.contains(domainWithoutScheme)
        val matchesAppDomain = inclDefault && domainWithoutScheme == defaultAppDomain
        return matchesContentApi || matchesAppDomain
    }

    private fun String.startsWithWww() = startsWith("www.")
}
