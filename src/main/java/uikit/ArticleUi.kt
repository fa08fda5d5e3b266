package uikit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.snackbar.Snackbar

/** Keeps the latest system bar insets of a screen for the views that pad themselves by them. */
class InsetsHandler {
    var topInset: Int = 0
        private set

    fun attach(root: View, onChanged: (Int) -> Unit) {
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
            topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            onChanged(topInset)
            insets
        }
        ViewCompat.requestApplyInsets(root)
    }
}

/** Lays the toolbar over the content, padded below the status bar. */
fun setUpTransparentToolbar(insetsHandler: InsetsHandler, content: View, toolbar: Toolbar) {
    toolbar.background = null
    insetsHandler.attach(content) { top -> toolbar.setPadding(toolbar.paddingLeft, top, toolbar.paddingRight, toolbar.paddingBottom) }
}

/** Short messages over a screen's bottom bar. */
object SnackbarHelper {
    fun showMessage(container: View, anchor: View?, text: String) = show(container, anchor, text)

    fun showError(container: View, anchor: View?, text: String) = show(container, anchor, text)

    private fun show(container: View, anchor: View?, text: String) =
        Snackbar.make(container, text, Snackbar.LENGTH_LONG).apply { anchor?.takeIf { it.isShown }?.let(::setAnchorView) }.show()
}

/** Slides the article's bottom bar and its button in and out. */
object BottomBarAnimator {
    private const val DURATION_MS = 200L

    fun hideFab(fab: View) {
        fab.animate().scaleX(0f).scaleY(0f).setDuration(DURATION_MS).withEndAction { fab.visibility = View.GONE }.start()
    }

    fun showBottomBar(bar: View, listener: Animator.AnimatorListener? = null) {
        bar.visibility = View.VISIBLE
        bar.animate().translationY(0f).setDuration(DURATION_MS).setListener(listener).start()
    }

    fun hideBottomBar(bar: View) {
        bar.animate().translationY(bar.height.toFloat()).setDuration(DURATION_MS)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    bar.visibility = View.GONE
                }
            }).start()
    }
}

/** Opens and closes the comments panel over the article. */
object CommentsContainerAnimator {
    fun expand(container: View) {
        container.layoutParams = container.layoutParams.apply { height = ViewGroup.LayoutParams.MATCH_PARENT }
        container.visibility = View.VISIBLE
    }

    fun collapse(container: View) {
        container.visibility = View.GONE
    }
}
