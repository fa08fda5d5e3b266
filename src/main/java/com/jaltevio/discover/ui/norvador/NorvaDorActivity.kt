/*
 * Hosts a single followed-content fragment, chosen by the type id that createIntent puts in the
 * launching intent. Every attached fragment of that kind gets this activity as its view callback
 * and a configured toolbar. Edit mode and menu visibility are saved in fields, because the
 * fragment may set them before the options menu exists. Once the menu is inflated,
 * onCreateOptionsMenu applies the saved values. Back presses and the edit action are handed to the
 * fragment.
 */
package com.jaltevio.discover.ui.norvador

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.jaltevio.discover.data.FollowedItem
import jalrodex.JalroDexFragment
import followedtopics.FollowedTopicsFragment
import resources.R
import app.ui.ToolbarHelper

internal class NorvaDorActivity : NorvaDorBaseActivity(), NorvaDorView {

    private lateinit var fragment: NorvaDorFragment
    private lateinit var editModeMenuItem: MenuItem
    private val toolbar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.activity_followed_content_toolbar)
    }

    /**
     * These hold the most recent values set by the fragment, so they can be applied once the menu
     * is created.
     */
    private var editMode: Boolean = false
    private var editMenuHidden: Boolean = false

    private fun createFragment(): NorvaDorFragment {
        // When the extra is missing, the default is -1, which matches neither type and falls
        // through to the exception.
        val type = intent.getIntExtra(FOLLOWED_CONTENT_TYPE, -1)
        return when (type) {
            FollowedItem.Type.Topic.id() -> FollowedTopicsFragment.newInstance()
            FollowedItem.Type.Author.id() -> JalroDexFragment.newInstance()
            else -> throw IllegalArgumentException("Unknown type: $type")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_followed_content)

        // The listener is registered before the transaction below, so a newly added fragment is
        // wired up when it attaches.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment -> onFragmentAttached(fragment) }

        // Only a fresh start adds a fragment; after recreation the fragment manager restores the
        // existing one, and a replace would swap in a new instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.activity_followed_content_fragment, createFragment())
                .commit()
        } else {
            // The restored fragment can already have been attached during super.onCreate, before
            // the listener existed, so it is wired up by hand here.
            supportFragmentManager.findFragmentById(R.id.activity_followed_content_fragment)
                ?.let { onFragmentAttached(it) }
        }
    }

    /**
     * Only NorvaDorFragment instances are wired up; any other attached fragment is ignored.
     */
    private fun onFragmentAttached(fragment: Fragment) =
        if (fragment is NorvaDorFragment) {
            this.fragment = fragment
            fragment.registerCallback(this)
            setupToolbar(fragment)
        } else {
            Unit
        }

    private fun setupToolbar(fragment: NorvaDorFragment) {
        val rootView = findViewById<View>(android.R.id.content)
        ToolbarHelper.setUpToolbar(
            toolbar,
            getSchedulerProvider(),
            this,
            rootView,
            fragment.screenName,
            false
        )
    }

    override fun onBackPressed() = when {
        // While the fragment is in edit mode, back exits edit mode instead of closing the screen.
        fragment.editMode -> fragment.onEditModeClicked()
        else -> super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_followed_tags, menu)
        editModeMenuItem = menu.findItem(R.id.action_edit)
        // Applies state the fragment may have set before the menu existed.
        setEditMode(editMode)
        setEditMenuHidden(editMenuHidden)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    override fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        // The menu may not have been created yet; it applies the stored state once it is.
        if (!::editModeMenuItem.isInitialized) return
        // The icon only shows the mode; the fragment decides the mode and reports it back through
        // setEditMode.
        when {
            editMode -> editModeMenuItem.setIcon(R.drawable.ic_mode_edit_close)
            else -> editModeMenuItem.setIcon(R.drawable.ic_mode_edit)
        }
    }

    override fun setEditMenuHidden(editMenuHidden: Boolean) {
        this.editMenuHidden = editMenuHidden
        if (!::editModeMenuItem.isInitialized) return
        // A hidden flag of true makes the item invisible, and false shows it.
        editModeMenuItem.isVisible = !editMenuHidden
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The edit action is forwarded to the fragment before default handling.
            R.id.action_edit -> fragment.onEditModeClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val FOLLOWED_CONTENT_TYPE = "extra_followed_content_type"

        fun createIntent(context: Context, type: FollowedItem.Type): Intent {
            val intent = Intent(context, NorvaDorActivity::class.java)
            // Saves the type id that createFragment reads back to choose the fragment.
            intent.putExtra(FOLLOWED_CONTENT_TYPE, type.id())
            return intent
        }
    }
}
