/*
 * Reuses NorvaDorExecutor with the given dispatchers, repository and analytics, and adds only the
 * data source.
 */
package jalrodex

import analytics.Analytics
import com.jaltevio.discover.ui.norvador.NorvaDorExecutor
import discover.DiscoverRepository
import com.jaltevio.discover.data.FollowedItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.CoroutineDispatcher

class JalroDexStore(
    mainContext: CoroutineDispatcher,
    ioContext: CoroutineDispatcher,
    repository: DiscoverRepository,
    analytics: Analytics
) : NorvaDorExecutor(mainContext, ioContext, repository, analytics) {

    /**
     * The followed list comes straight from the repository's followedItems flow.
     */
    override suspend fun loadFollowedItems(): Flow<List<FollowedItem>> =
        repository.followedItems()
}
