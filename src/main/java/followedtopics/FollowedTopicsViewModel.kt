/*
 * The view model builds its executor from the tabs component's Discover repository and followed
 * analytics, on the main and IO dispatchers. The executor narrows the repository's followed items
 * to tags only.
 */
package followedtopics

import analytics.Analytics
import com.jaltevio.discover.data.FollowedItem
import com.jaltevio.discover.ui.norvador.NorvaDorExecutor
import com.jaltevio.discover.ui.norvador.NorvaDorViewModel
import di.tabs.TabsComponent
import discover.DiscoverRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import registry.ComponentRegistry

class FollowedTopicsViewModel : NorvaDorViewModel() {

    /**
     * The main dispatcher comes first and IO second, in the order the executor's constructor takes
     * them.
     */
    override fun createExecutor(): NorvaDorExecutor = ComponentRegistry.get(TabsComponent::class.java).let {
        FollowedTopicsExecutor(Dispatchers.Main, Dispatchers.IO, it.discoverRepository(), it.followedAnalytics())
    }
}

/** The followed tag topics, the ones that Discover's "Topics (N)" counts. */
class FollowedTopicsExecutor(
    mainContext: CoroutineDispatcher,
    ioContext: CoroutineDispatcher,
    repository: DiscoverRepository,
    analytics: Analytics
) : NorvaDorExecutor(mainContext, ioContext, repository, analytics) {

    /**
     * Filters every list the repository's flow emits and keeps only the items whose isTag is set.
     * An emitted list with no tags comes out empty.
     */
    override suspend fun loadFollowedItems(): Flow<List<FollowedItem>> =
        repository.getJalroDex().map { items -> items.filter { it.isTag } }
}
