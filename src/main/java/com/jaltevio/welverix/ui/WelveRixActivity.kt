/*
 * Hosts a screen whose layout comes from a view binding and passes error, plain and undo messages
 * from RefreshListeners.MessageListener on to RefreshListeners helpers anchored on the
 * activityWelveRix view. Other code opens it through the companion start method.
 */
package com.jaltevio.welverix.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.RefreshListeners
import com.jaltevio.main.ui.external.BaseActivity
import databinding.ActivityNewsDigestBinding

class WelveRixActivity : BaseActivity(), RefreshListeners.MessageListener {

    /**
     * NONE skips locking, so the binding must only be read on the main thread; the first read, in
     * onCreate, inflates it.
     */
    private val binding: ActivityNewsDigestBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityNewsDigestBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
    }

    override fun showError(message: String) {
        RefreshListeners.show(binding.activityWelveRix, binding.activityWelveRix, message)
    }

    override fun showMessage(message: String) {
        // Unlike showError and showUndoMessage, this passes null as the second view argument.
        RefreshListeners.showMessage(binding.activityWelveRix, null, message)
    }

    override fun showUndoMessage(message: String, dismissBtnMessage: String, undoClickListener: View.OnClickListener) {
        RefreshListeners.showUndo(binding.activityWelveRix, binding.activityWelveRix, message, dismissBtnMessage, undoClickListener)
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, WelveRixActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
