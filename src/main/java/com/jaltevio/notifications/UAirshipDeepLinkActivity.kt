/*
 * Opens an article from an Airship deep link. onCreate checks the intent uri against the
 * configured scheme and the article host, extracts a non-empty id, records the open with the
 * current channel id and then navigates. Any failed check logs an InvalidUriException and finishes
 * the activity without tracking or navigation.
 */
package com.jaltevio.notifications

import analytics.ArticleAnalyticsRepository
import android.net.Uri
import android.os.Bundle
import javax.inject.Inject
import logging.Logger
import navigation.ArticleRedirectNavigation
import notificationsapi.AirshipRepository

/**
 * Activity to handle deep links from the Airship Notifications
 */
class UAirshipDeepLinkActivity : MainPresenter() {

    @Inject
    lateinit var articleAnalyticsRepository: ArticleAnalyticsRepository

    @Inject
    lateinit var airshipRepository: AirshipRepository

    @Inject
    lateinit var notificationsNavigatable: ArticleRedirectNavigation

    @Inject
    lateinit var airshipFlavorConfigurable: AirshipFlavorConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val uri = intent?.data
        val uriParser = createUriParser()

        when {
            !uriParser.isArticleUri(uri) -> return handleInvalidUri(uri)
        }

        // Example: <schema>://article/42 yields the id 42, while <schema>://article with no path
        // yields an empty id and is rejected below.
        val articleId = uriParser.extractArticleId(uri)

        when {
            articleId.isEmpty() -> return handleInvalidUri(uri)
        }

        trackDeepLink(articleId)
        handleValidUri(articleId)
    }

    private fun createUriParser(): ArticleUriParser {
        return ArticleUriParser(
            airshipFlavorConfigurable.urbanAirshipUriSchema()
        )
    }

    private fun handleValidUri(articleId: String) {
        notificationsNavigatable.openArticleReplacing(this, articleId)
    }

    private fun trackDeepLink(articleId: String) {
        // getChannelId goes through UAirship.shared(), so this relies on Airship having already
        // been taken off.
        articleAnalyticsRepository.trackDeepLinkOpen(
            airshipRepository.getChannelId(),
            articleId
        )
    }

    private fun handleInvalidUri(uri: Uri?) {
        Logger.instance.error(InvalidUriException(uri))
        finish()
    }
}
