package com.jaltevio.discover.ui.norvador

/**
 * The only navigation target is Dismiss.
 */
sealed class NorvaDorNavigation {
    object Dismiss : NorvaDorNavigation()
}
