/*
 * Results the reducer turns into state: a loaded item list, or a failure.
 */
package com.jaltevio.discover.ui.discover

import com.jaltevio.discover.data.DiscoverItem

sealed class DiscoverMessage {
    data class Show(val discoverItems: List<DiscoverItem>) : DiscoverMessage()
    class DiscoverFailed(val t: Throwable) : DiscoverMessage()
}
