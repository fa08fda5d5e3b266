package di.article

import app.authorbio2.AuthorBioDialog
import app.authorbio2.AuthorsFollowDialog
import app.di2.FeatureDiscoveryManager
import article.adapter.ArticleAdapterCache
import article.detail.ArticleDetailExecutor
import com.jaltevio.article.ui.wrapper.ArticleWrapperExecutor
import entrypoint.ArticleEntryPoint
import app.util.AppPreferences
import bookmarks.BookmarkManager
import config.AppConfig
import flavor.FlavorConfig
import navigation.AuthNavigation
import session.SessionTracker
import settings.SettingsStore
import java.util.Optional
import navigation.ArticleNavigation
import navigation.GalleryNavigation
import navigation.VideoNavigation
import teads.TeadsController
import tweet.TweetParser

/**
 * What the article screens and jobs take from the app graph: the app component extends this and
 * includes [ArticleModule]. Reached with registry.ComponentRegistry.get(ArticleGraph::class.java).
 */
interface ArticleGraph : ArticleEntryPoint, ArticleContentGraph {
    fun articleDetailExecutor(): ArticleDetailExecutor
    fun articleWrapperExecutor(): ArticleWrapperExecutor
    fun inject(dialog: AuthorBioDialog)
    fun inject(dialog: AuthorsFollowDialog)

    /** The article screen's and page's objects; the topic, gallery and video screens may be absent. */
    fun flavorConfig(): FlavorConfig
    fun articleAdapterCacheFactory(): ArticleAdapterCache.Factory
    fun teadsController(): TeadsController
    fun tweetParser(): TweetParser
    fun featureDiscoveryManager(): FeatureDiscoveryManager
    fun articleNavigation(): Optional<ArticleNavigation>
    fun authNavigation(): AuthNavigation
    fun appPreferences(): AppPreferences
    fun bookmarkManager(): BookmarkManager
    fun sessionTracker(): SessionTracker
    fun appConfig(): AppConfig
    fun settingsStore(): SettingsStore
    fun galleryNavigation(): Optional<GalleryNavigation>
    fun videoNavigation(): Optional<VideoNavigation>
}
