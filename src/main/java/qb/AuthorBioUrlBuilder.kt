package qb

/**
 * Builds the content API addresses: the app config under the base URL, one item (article, author
 * bio, author or tag list) under an API address from the config, and links from the config.
 */
object AuthorBioUrlBuilder {

    private var baseUrl = ""
    private var appIdentifier = ""

    fun setBaseUrl(url: String) {
        baseUrl = url.trimEnd('/')
    }

    fun configure(appIdentifier: String) {
        this.appIdentifier = appIdentifier
    }

    /** "{base}/config/{app}/{configId}", the production id standing in when the flavour has none. */
    fun buildUrl(configIdProd: String, configId: String): String =
        "$baseUrl/config/$appIdentifier/${configId.ifEmpty { configIdProd }}"

    /** "{api}/{id}?platform={platform}&version={version}". */
    fun build(articleApiUrl: String, platform: String, version: String, authorId: String): String =
        "${articleApiUrl.trimEnd('/')}/$authorId?platform=$platform&version=$version"

    /** Absolute links stay as they are; relative ones go under the base URL. */
    fun build(link: String): String =
        if (link.startsWith("http://") || link.startsWith("https://")) link else "$baseUrl/${link.trimStart('/')}"
}
