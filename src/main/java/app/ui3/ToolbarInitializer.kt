/*
 * Inflates the main toolbar layout, places it at the top of the given app bar, and hands it to the
 * caller's callbacks.
 */
package app.ui3

import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import app.R
import com.google.android.material.appbar.AppBarLayout

class ToolbarInitializer : ToolbarSetup {

    private lateinit var toolbar: Toolbar

    override fun setUpToolbar(
        appBarLayout: AppBarLayout,
        setSupportActionBar: (Toolbar) -> Unit,
        setDisplayShowTitleEnabled: () -> Unit
    ) {
        // Passing the app bar as parent with attachToRoot false gives the view its layout params
        // without attaching it, so it can be added at index 0, before the other children.
        toolbar = LayoutInflater.from(appBarLayout.context).inflate(
            R.layout.view_main_toolbar,
            appBarLayout,
            false
        ) as Toolbar
        appBarLayout.addView(toolbar, 0)
        setSupportActionBar(toolbar)
        setDisplayShowTitleEnabled()
    }
}
