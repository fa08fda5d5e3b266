package di.video

import dagger.Module
import dagger.Provides
import navigation.VideoNavigation
import navigation2.NavigationModule

/** The video players' navigation: the article screen opens the JW Player or YouTube screen with it (AppComponent includes this). */
@Module
object VideoModule {

    @Provides
    fun videoNavigation(): VideoNavigation = NavigationModule.getVideoNavigation()
}
