package di.tabs

import analytics.Analytics
import bookmarks.BookmarkRepository
import com.jaltevio.discover.ui.bookmarks.BookmarksFragment
import com.jaltevio.discover.ui.discover.DiscoverFragment
import com.jaltevio.discover.ui.norvador.NorvaDorFragment
import discover.DiscoverRepository
import scheduling.SchedulerProvider

/** What the Discover and Bookmarks tabs take from the app graph (AppComponent extends it). */
interface TabsComponent {
    fun discoverRepository(): DiscoverRepository
    fun followedAnalytics(): Analytics
    fun bookmarkRepository(): BookmarkRepository
    fun schedulerProvider(): SchedulerProvider

    fun inject(fragment: DiscoverFragment)
    fun inject(fragment: NorvaDorFragment)
    fun inject(fragment: BookmarksFragment)
}
