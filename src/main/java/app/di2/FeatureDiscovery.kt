package app.di2

import android.content.Context
import androidx.fragment.app.Fragment
import com.jaltevio.domain.model.ArticleUi
import discovery.ArticleScreen
import logging.Logger

/** Features pointed out to the reader once. */
enum class FeatureTag(val key: String) {
    AUTHOR("feature_author"),
}

/** Reports that a feature was pointed out, with what it was pointed out on. */
class AuthorShareTracker private constructor(private val articleId: String, private val authors: String) {

    fun trackShown(featureKey: String) = Logger.info("analytics feature_shown %s %s %s", featureKey, articleId, authors)

    companion object {
        fun fromArticle(articleUi: ArticleUi) =
            AuthorShareTracker(articleUi.id, articleUi.authors.joinToString { it.name.orEmpty() })
    }
}

/** A content problem worth reporting, not worth stopping for. */
class ContentError(message: String) : Exception(message)

/**
 * Points a feature out the first time a screen offers it: for the author feature, the article
 * screen draws attention to its author. Whether a feature was shown is kept on the device.
 */
class FeatureDiscoveryManager(context: Context) {

    private val prefs = context.getSharedPreferences("feature_discovery", Context.MODE_PRIVATE)

    fun show(fragment: Fragment, featureKey: String, tracker: AuthorShareTracker) {
        if (prefs.getBoolean(featureKey, false) || fragment.view == null) return
        val screen = fragment as? ArticleScreen ?: return
        if (featureKey == FeatureTag.AUTHOR.key && screen.onAuthorTransition()) {
            prefs.edit().putBoolean(featureKey, true).apply()
            tracker.trackShown(featureKey)
        }
    }
}
