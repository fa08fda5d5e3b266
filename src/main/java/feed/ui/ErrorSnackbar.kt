/*
 * Shows an API error to the user as a long Snackbar tinted with the theme's error colours. It
 * first hides the soft keyboard so the keyboard does not cover the message. showErrorSnackbar runs
 * these two steps in that order, and hideKeyboard can also be called on its own.
 */
package feed.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.snackbar.Snackbar
import sso.ApiError
import designsystem.ColorRes
import designsystem.TeaserItem
import theme.ThemeColor

object ErrorSnackbar {

    @JvmStatic
    fun showErrorSnackbar(error: ApiError, view: View, activity: Activity) {
        hideKeyboard(activity)

        showSnackbar(error, view)
    }

    private fun showSnackbar(error: ApiError, view: View) {
        // Only the first of the error's messages is shown; if the list is empty, a generic error
        // string is used instead.
        val messageText =
            if (error.messages.isNotEmpty()) error.messages[0]
            else view.context.getString(TeaserItem.trinity_mirror_error_generic_error)

        Snackbar.make(view, messageText, Snackbar.LENGTH_LONG).run {
            // Both colours are resolved from the theme through the snackbar's own context.
            setBackgroundTint(ThemeColor.resolve(context, ColorRes.colorErrorSurface))
            setTextColor(ThemeColor.resolve(context, ColorRes.colorOnError))

            show()
        }
    }

    fun hideKeyboard(activity: Activity) {
        // Only hide the keyboard when a view has focus
        val currentFocusedView = activity.currentFocus
        if (currentFocusedView != null) {
            val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // A flags value of 0 hides the keyboard however it was shown.
            inputManager.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
        }
    }
}
