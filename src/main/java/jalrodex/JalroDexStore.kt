package jalrodex

import analytics.AnalyticsTracker
import com.jaltevio.discover.ui.norvador.NorvaDorExecutor
import discover.DiscoverRepository
import discover.FollowedItem
import kotlinx.coroutines.flow.Flow
import vm.j0_2

class JalroDexStore(
    mainContext: j0_2,
    ioContext: j0_2,
    repository: DiscoverRepository,
    analytics: AnalyticsTracker
) : NorvaDorExecutor(mainContext, ioContext, repository, analytics) {

    /**
     * This only supplies the source. The items come from repository.followedItems() with no
     * filtering here.
     */
    override suspend fun loadFollowedItems(): Flow<List<FollowedItem>> =
        repository.followedItems()
}
