/*
 * Shows the confirmation screen that appears after an account is created. It displays the email
 * address and offers Done, Start again and Resend actions. The view model's state stream is
 * subscribed in onCreate and passed to renderState. That method sends each state to a view update.
 * A resend first shows a loading dialog through ShowResending, then a SendState outcome dismisses
 * it. After a successful send, a delayed hideRunnable asks the view model to hide the sent status.
 * Both the subscription and that pending callback are cancelled in onDestroy.
 */
package com.jaltevio.auth.email

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.ids2.ViewIds
import sso.ViewLayouts
import sso.ViewStrings
import app.util.ThemeUtils
import feed.ui.ErrorSnackbar
import io.reactivex.disposables.CompositeDisposable
import ui.progress.LoadingDialog

class AccountCreatedActivity : AppCompatActivity() {

    /**
     * Each view is looked up lazily on first access, so none of them may be read before
     * setContentView runs in onCreate.
     */
    private val toolbar: Toolbar by lazy { findViewById<Toolbar>(ViewIds.bar_trinity_mirror_account_created_toolbar) }

    private val doneButton: Button by lazy { findViewById<Button>(ViewIds.trinity_mirror_account_created_done_button) }

    private val startAgainButton: Button by lazy { findViewById<Button>(ViewIds.trinity_mirror_account_created_start_again_button) }

    private val resendButton: Button by lazy { findViewById<Button>(ViewIds.trinity_mirror_account_created_resend_button) }

    private val sentButton: Button by lazy { findViewById<Button>(ViewIds.trinity_mirror_account_created_sent_button) }

    private val emailText: TextView by lazy { findViewById<TextView>(ViewIds.trinity_mirror_account_created_email) }

    private val rootView: View by lazy { findViewById<View>(ViewIds.trinity_mirror_account_created_root) }

    /**
     * Assigned in onCreate. hideRunnable dereferences it, so the runnable is only valid once
     * onCreate has run.
     */
    private lateinit var viewModel: AccountCreatedViewModel

    /**
     * Holds the state subscription so onDestroy can dispose it, which stops renderState from
     * touching the views of a destroyed activity.
     */
    private val disposables = CompositeDisposable()
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Kept as one instance so that handler.removeCallbacks in onDestroy can cancel the exact
     * callback posted by renderSendState.
     */
    private val hideRunnable = Runnable { viewModel.hideSentStatus() }

    companion object {

        /**
         * Passes the address under the "email" extra and uses request code 201, so the caller sees
         * this screen's result in onActivityResult under 201.
         */
        fun start(activity: Activity, email: String) {
            val intent = Intent(activity, AccountCreatedActivity::class.java)
            intent.putExtra("email", email)
            activity.startActivityForResult(intent, 201)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ViewLayouts.jaltevio_sso_activity_account_created)

        // Scoping the provider to this activity returns the same view model instance across
        // configuration changes.
        viewModel = ViewModelProvider(this, AccountCreatedViewModel.Factory).get(AccountCreatedViewModel::class.java)
        ThemeUtils.tintToolbarIcons(toolbar)
        bindClickListeners()

        // The subscription is set up before start() is called, so renderState is already listening
        // when start runs.
        disposables.add(viewModel.observe(email = getEmailExtra()).subscribe(::renderState))

        viewModel.start()

    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        // Cancels a pending hide callback that would otherwise run up to 5 seconds after the
        // activity is gone.
        handler.removeCallbacks(hideRunnable)
    }

    private fun bindClickListeners() {
        doneButton.setOnClickListener {
            finish()
        }

        // Unlike Done, Start again tells the view model to dismiss before finishing.
        startAgainButton.setOnClickListener {
            dismissAndFinish()
        }

        resendButton.setOnClickListener {
            viewModel.resend()
        }
    }

    private fun renderState(state: AccountCreatedViewModel.State) {
        when (state) {
            is AccountCreatedViewModel.State.ShowResending -> showResendingMessage()
            is AccountCreatedViewModel.State.ShowEmail -> showEmailAddress(state.text)
            is AccountCreatedViewModel.State.SendState -> renderSendState(state)
        }
    }

    /**
     * Both outcomes first dismiss the loading dialog opened by showResendingMessage for the
     * ShowResending state.
     */
    private fun renderSendState(sendState: AccountCreatedViewModel.State.SendState) {
        LoadingDialog.dismissDialog()
        when (sendState) {
            is AccountCreatedViewModel.State.SendState.Sent -> {
                emailText.text = sendState.text
                resendButton.visibility = View.GONE
                sentButton.visibility = View.VISIBLE
                // 5000 ms after a Sent state, hideRunnable calls viewModel.hideSentStatus.
                handler.postDelayed(hideRunnable, 5000)
            }
            is AccountCreatedViewModel.State.SendState.Error -> {
                emailText.text = sendState.text
                resendButton.visibility = View.VISIBLE
                sentButton.visibility = View.GONE
                // On error the resend button stays visible so the user can retry, and the ApiError
                // is shown in a snackbar on rootView.
                ErrorSnackbar.showErrorSnackbar(sendState.error, rootView, this)
            }
        }
    }

    private fun showResendingMessage() {
        LoadingDialog.showDialog(this, ViewStrings.trinity_mirror_account_created_resending)
    }

    /**
     * Resets the buttons to the not-yet-sent layout. A null text clears the field.
     */
    private fun showEmailAddress(text: String?) {
        emailText.text = text
        resendButton.visibility = View.VISIBLE
        sentButton.visibility = View.GONE
    }

    private fun dismissAndFinish() {
        viewModel.dismiss()
        finish()
    }

    /**
     * Falls back to an empty string when the intent has no "email" extra.
     */
    private fun getEmailExtra(): String = intent?.getStringExtra("email") ?: ""

}
