/*
 * Shows the developer options screen. onCreate sets the lazily inflated binding as the content
 * view, which creates the binding on first access. It then styles the toolbar, installs it as the
 * action bar and makes its navigation icon act as back.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.annotation.SuppressLint
import android.os.Bundle
import accountbinding.DeveloperOptionsBinding
import accountres.R
import app.ui.ToolbarHelper.setUpStyledToolbar

class DeveloperOptionsActivity : BaseActivity() {
    private fun setupToolbar() {
        val toolbar = binding.activityDeveloperToolbar
        val title = getString(R.string.developer_options_title)
        setUpStyledToolbar(toolbar = toolbar, context = this, title = title)
        setSupportActionBar(binding.activityDeveloperToolbar)
        // The toolbar's navigation icon behaves like the system back action.
        binding.activityDeveloperToolbar.setNavigationOnClickListener { onBackPressed() }
    }

    @SuppressLint("WrongThread")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
    }

    /**
     * There is no locking: the binding is first read in onCreate and later on that same thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DeveloperOptionsBinding.inflate(
            layoutInflater,
        )
    }
}
