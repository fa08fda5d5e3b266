package di.gallery

import analytics.ArticleAnalyticsRepository
import com.jaltevio.gallery.list.PhotoGalleryExecutor
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.Dispatchers
import navigation.GalleryNavigation
import navigation2.NavigationModule
import repository.ArticleRepository

/** The photo gallery's objects. The navigator holds its screen's NavController, so each gets a new one. */
@Module
object GalleryModule {

    @Provides
    fun galleryNavigation(): GalleryNavigation = NavigationModule.createPhotoGalleryNavigation()

    @Provides
    fun photoGalleryExecutor(articleRepository: ArticleRepository, analytics: ArticleAnalyticsRepository) =
        PhotoGalleryExecutor(articleRepository, analytics, Dispatchers.Main)
}
