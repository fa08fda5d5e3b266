/*
 * Builds the article screen's dialogs: error dialogs that share one message view with an icon
 * above the text and a dismiss button plus an optional retry button, a progress dialog with no
 * frame, and a text resize dialog pinned to the bottom of the screen. Each factory keeps no state
 * and returns a dialog that has not been shown; callers pass the click listeners and decide when
 * to show it. The three error dialogs differ only in their message text and in whether a retry
 * button is added, and all three build their content through createErrorView.
 */
package com.jaltevio.article.ui.wrapper

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.TextViewCompat

import app.R

import com.google.android.material.dialog.MaterialAlertDialogBuilder


object ArticleErrorDialogs {

    /**
     * Dismiss goes on the positive button and retry on the negative one; createUserOfflineDialog
     * uses the same mapping.
     */
    @JvmStatic
    fun createNoArticleWithRetryDialog(
        context: Context,
        onRetry: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener,
    ): Dialog {
        val dialogView = createErrorView(context)
        dialogView.text = context.getString(R.string.dialog_error_no_article_with_retry)

        return MaterialAlertDialogBuilder(context)
            .setView(dialogView)
            .setPositiveButton(R.string.article_error_push_dismiss, onDismiss)
            .setNegativeButton(R.string.article_error_push_retry, onRetry)
            .create()
    }

    @JvmStatic
    fun createUserOfflineDialog(
        context: Context,
        onRetry: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener,
    ): Dialog {
        val dialogView = createErrorView(context)
        dialogView.text = context.getString(R.string.dialog_error_user_offline_with_retry)

        return MaterialAlertDialogBuilder(context)
            .setView(dialogView)
            .setPositiveButton(R.string.article_error_push_dismiss, onDismiss)
            .setNegativeButton(R.string.article_error_push_retry, onRetry)
            .create()
    }

    /**
     * Single-button variant: the listener fires only from the dismiss button, and there is no
     * retry path.
     */
    @JvmStatic
    fun createNoArticleDialog(
        context: Context,
        listener: DialogInterface.OnClickListener,
    ): Dialog {
        val dialogView = createErrorView(context)
        dialogView.text = context.getString(R.string.dialog_error_no_article_available)

        return MaterialAlertDialogBuilder(context)
            .setView(dialogView)
            .setPositiveButton(R.string.article_error_push_dismiss, listener)
            .create()
    }

    /**
     * Uses a plain Dialog so the window can lose its title and background, leaving the layout's
     * own look visible; back press cancels it, but a touch outside does not.
     */
    @JvmStatic
    fun createProgressDialog(context: Context): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.progress_dialog_view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    @JvmStatic
    fun createTextResizeDialog(
        context: Context,
        onConfirmListener: DialogInterface.OnClickListener,
        onDismissListener: DialogInterface.OnClickListener,
        onResetListener: DialogInterface.OnClickListener,
        onCancelListener: DialogInterface.OnCancelListener,
    ): Dialog {
        // Cancelling by back press or outside touch reaches onCancelListener, which is separate
        // from the three button listeners.
        val dialogBuilder = MaterialAlertDialogBuilder(context, R.style.MaterialDialogOverlay)
            .setTitle(R.string.text_resize_dialog_title)
            .setPositiveButton(R.string.text_resize_dialog_confirm, onConfirmListener)
            .setNegativeButton(R.string.text_resize_dialog_dismiss, onDismissListener)
            .setNeutralButton(R.string.text_resize_dialog_reset, onResetListener)
            .setOnCancelListener(onCancelListener)
            .setView(R.layout.dialog_text_resize)
        // Alpha 240 out of 255 leaves the background slightly translucent; background may be null,
        // hence the safe call.
        dialogBuilder.background?.alpha = 240
        val dialog = dialogBuilder.create()
        val bottomMargin = context.resources.getDimensionPixelSize(R.dimen.text_resize_dialog_bottom_margin)

        // The window exists once the Dialog is built, so the assertion holds; with gravity BOTTOM,
        // attributes.y is an offset up from the bottom edge, e.g. a 48px margin lifts the dialog
        // by 48px.
        val window = dialog.window!!
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.y = bottomMargin
        // Assigning the attributes back makes the window apply the changed gravity and offset.
        val newWindow = dialog.window!!
        newWindow.attributes = attributes
        return dialog
    }

    /**
     * Builds the shared error view themed with Text_H6: padding is defaultMargin at start and end,
     * extraMargin on top and nothing at the bottom, with the error icon in the top drawable slot.
     */
    private fun createErrorView(context: Context): TextView =
        TextView(android.view.ContextThemeWrapper(context, R.style.Text_H6)).apply {
            val defaultMargin = context.resources.getDimensionPixelSize(R.dimen.general_error_gap_big)
            val extraMargin = context.resources.getDimensionPixelSize(R.dimen.general_error_gap_extra_big)
            val imgSize = context.resources.getDimensionPixelSize(R.dimen.error_push_article_dialog_icon)
            setPaddingRelative(defaultMargin, extraMargin, defaultMargin, 0)

            // Loaded through the themed view context, so theme attributes in the drawable resolve
            // against Text_H6.
            val compoundDrawable = AppCompatResources.getDrawable(
                this.context,
                R.drawable.ic_general_error_no_connection
            )
            // setCompoundDrawablesRelative uses the drawable's existing bounds, so they are set to
            // an imgSize square first; a null drawable leaves the view with no icon.
            compoundDrawable?.setBounds(0, 0, imgSize, imgSize)
            TextViewCompat.setCompoundDrawablesRelative(this, null, compoundDrawable, null, null)
            compoundDrawablePadding = defaultMargin
        }

}
