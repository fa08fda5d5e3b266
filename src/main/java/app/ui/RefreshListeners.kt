/*
 * Shows snackbars over a given view, optionally anchored above another view, and declares the
 * listener contracts that screens implement to show feed and content messages. The show variants
 * differ only in duration and in whether they add an action button.
 */
package app.ui

import android.app.Activity
import android.view.View
import app.teaser.TopicFragment
import com.google.android.material.snackbar.Snackbar

/**
 * Snackbars shown over a screen's root, kept above its anchor (the bottom navigation) when given.
 */
object RefreshListeners {

    /** A screen that hosts topic feeds and shows their messages. */
    interface RefreshListener {
        /**
         * The hosting activity, and the topic fragment now shown, if there is one.
         */
        val activity: Activity
        val currentTopicFragment: TopicFragment?
        fun showSnackbar(message: String)
        fun showSnackbarMessage(message: String)
        fun showSnackbarWithAction(message: String, btnMessage: String, listener: View.OnClickListener?)
        fun showUndoSnackbar(message: String, dismissBtnMessage: String, undoClickListener: View.OnClickListener)
        fun onAccountRefresh()
        fun onAccountUpdate()
    }

    /** A screen that shows its content's messages. */
    interface MessageListener {
        fun showError(message: String)
        fun showMessage(message: String)
        fun showUndoMessage(message: String, dismissBtnMessage: String, undoClickListener: View.OnClickListener)
    }

    /**
     * Long duration, with no anchor.
     */
    fun show(view: View, message: String) = show(view, null, message)

    fun show(view: View, anchor: View?, message: String) =
        make(view, anchor, message, Snackbar.LENGTH_LONG).show()

    /**
     * Short duration, for brief notices.
     */
    fun showMessage(view: View, anchor: View?, message: String) =
        make(view, anchor, message, Snackbar.LENGTH_SHORT).show()

    /**
     * Long duration with an action button, such as undo.
     */
    fun showUndo(view: View, anchor: View?, message: String, btnMessage: String, listener: View.OnClickListener) =
        make(view, anchor, message, Snackbar.LENGTH_LONG).setAction(btnMessage, listener).show()

    /**
     * Indefinite duration: the snackbar stays until it is dismissed, which gives the reader time
     * to use the action.
     */
    fun showWithAction(view: View, anchor: View?, message: String, btnMessage: String, listener: View.OnClickListener?) =
        make(view, anchor, message, Snackbar.LENGTH_INDEFINITE).setAction(btnMessage, listener).show()

    /**
     * The anchor is set only when one is given; the snackbar then sits above it instead of at the
     * bottom of the view.
     */
    private fun make(view: View, anchor: View?, message: String, duration: Int): Snackbar =
        Snackbar.make(view, message, duration).apply { if (anchor != null) anchorView = anchor }
}
