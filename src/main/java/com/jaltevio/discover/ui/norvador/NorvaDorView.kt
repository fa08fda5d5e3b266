package com.jaltevio.discover.ui.norvador

/**
 * Callbacks a fragment uses to update its host's edit menu.
 */
interface NorvaDorView {
    fun setEditMode(editMode: Boolean)
    fun setEditMenuHidden(editMenuHidden: Boolean)
}
