/*
 * Contract for installing a toolbar into an app bar through caller-supplied action bar and title
 * callbacks.
 */
package app.ui3

import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout

interface ToolbarSetup {
    fun setUpToolbar(
        appBarLayout: AppBarLayout,
        setSupportActionBar: (Toolbar) -> Unit,
        setDisplayShowTitleEnabled: () -> Unit
    )
}
