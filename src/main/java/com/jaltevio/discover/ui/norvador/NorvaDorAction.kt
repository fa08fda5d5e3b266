/*
 * Sealed action type for the NorvaDor store, with Start as its single member.
 */
package com.jaltevio.discover.ui.norvador

sealed class NorvaDorAction {
    object Start : NorvaDorAction()
}
