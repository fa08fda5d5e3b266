/*
 * Hands out navigation implementations by interface. The get functions return singleton objects,
 * so repeated calls yield the same instance. The create functions build a new instance on each
 * call, and createSsoNavigation wires its instance to the repository, notice storage and context
 * passed in.
 */
package navigation2

import android.content.Context
import navigation.ArticleNavigator
import navigation.AccountNavigation
import navigation.ArticleNavigation
import navigation.ArticleNavigation2
import navigation.ArticleRedirectNavigation
import navigation.AuthNavigation
import navigation.NorvaDorNavigation
import navigation.GalleryNavigation
import navigation.IntentNavigation
import navigation.TopicArticleNavigation
import navigation.VideoNavigation
import app.auth2.AuthRepository
import ssonotice.SsoNoticeStorage

object NavigationModule {

    fun getMainNavigation(): ArticleNavigation = MainNavigator
    /**
     * AccountNavigation is served by the ArticleNavigator object imported from the navigation
     * package.
     */
    fun getAccountNavigation(): AccountNavigation = ArticleNavigator
    fun getArticleRedirectNavigation(): ArticleRedirectNavigation = ArticleRedirectNavigator
    fun getTopicArticleNavigation(): TopicArticleNavigation = TopicArticleNavigator
    fun getVideoNavigation(): VideoNavigation = VideoNavigator
    fun getNorvaDorNavigation(): NorvaDorNavigation = NorvaDorNavigator

    fun createIntentNavigation(): IntentNavigation = IntentNavigator()
    /**
     * Each ArticleRouter or PhotoGalleryNavigator holds its own NavController, so callers must set
     * it on the very instance they received.
     */
    fun createArticleNavigation(): ArticleNavigation2 = ArticleRouter()
    fun createPhotoGalleryNavigation(): GalleryNavigation = PhotoGalleryNavigator()
    fun createSsoNavigation(
        ssoRepository: AuthRepository,
        ssoNoticeStorage: SsoNoticeStorage,
        context: Context,
    ): AuthNavigation = SsoFlow(ssoRepository, ssoNoticeStorage, context)
}
