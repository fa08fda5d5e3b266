/*
 * Shows a titled progress dialog and tracks it through a weak reference, so this singleton does
 * not keep the dialog or its activity alive. Calling show while the tracked dialog is up only
 * changes its title. Dismiss and the status check act on the same reference and do nothing once it
 * is cleared.
 */
package ui.progress

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import design.R
import java.lang.ref.WeakReference
import timber.log.Timber

object LoadingDialog {
    private var dialogRef: WeakReference<Dialog>? = null

    fun isDialogShowing(): Boolean {
        val dialogShown = dialogRef?.get()?.isShowing ?: false
        return dialogShown
    }

    fun showDialog(activity: Activity, @StringRes titleRes: Int) {
        // No dialog is shown for an activity that is finishing or destroyed; the call is only
        // logged.
        if (activity.isFinishing || activity.isDestroyed) {
            Timber.d("Activity is finishing, dialog aborted")
            return
        }

        val dialogShown = dialogRef?.get()?.isShowing ?: false
        if (dialogShown) {
            val title = activity.getString(titleRes)
            setDialogTitle(title)
        } else {
            val dialog = MaterialAlertDialogBuilder(activity)
                    .setView(buildProgressView(activity))
                    .setCancelable(true)
                    .setTitle(activity.getString(titleRes))
                    .show()
            // Only the newest dialog is tracked. Because it is cancelable, a dialog the user
            // cancels reports not showing, and the next call builds a new one.
            this.dialogRef = WeakReference(dialog)
        }
    }

    /**
     * Centers a wrap-content spinner with top and bottom margins taken from design dimensions.
     */
    private fun buildProgressView(activity: Activity): View {
        val progressBar = ProgressBar(activity)
        val progressViewLayout = FrameLayout(activity)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = activity.resources.getDimensionPixelSize(R.dimen.viewMargin)
            bottomMargin = activity.resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
            gravity = Gravity.CENTER
        }
        progressViewLayout.addView(progressBar, layoutParams)
        return progressViewLayout
    }

    fun dismissDialog() {
        dialogRef?.get()?.apply { if (isShowing) dismiss() }
    }

    private fun setDialogTitle(title: String) {
       dialogRef?.get()?.setTitle(title)
    }

}
