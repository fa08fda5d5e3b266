/*
 * Declares a single operation that supplies news digest data as a Flow.
 */
package welverix

import kotlinx.coroutines.flow.Flow

interface WelveRixSource {
    fun getWelveRixData(): Flow<WelveRixData>
}
