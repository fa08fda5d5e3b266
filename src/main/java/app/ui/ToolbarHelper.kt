/*
 * Sets up AppCompat toolbars in three styles: styled, transparent and light. Each sets the title,
 * the navigation icon and back handling, and each can subscribe to a status bar height stream from
 * rootView to push the toolbar below the status bar. The styled path runs setUpToolbar, then
 * setUpStyledToolbar, then applyToolbarStyle, installs the toolbar as the support action bar and
 * sends navigation clicks to the activity's back handling. Height changes run in subscribe
 * callbacks, so they take effect after the styling that runs right away.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.jaltevio.article.view.bottomtoolbar.BottomToolbarBehavior
import com.jaltevio.sharedui.view.NestedScrollViewBehavior
import scheduling.SchedulerProvider
import statusbar.StatusBarHeightObserver
import com.jaltevio.essexlive.R.attr as Attrs
import com.jaltevio.essexlive.R.color as ColorAttrs
import com.jaltevio.essexlive.R.bool as Bools
import com.jaltevio.essexlive.R.drawable as Drawables
import com.jaltevio.essexlive.R.string as Strings
import com.jaltevio.essexlive.R.style as Styles
import theme.ThemeColor
import theme.ThemedDrawableHelper

object ToolbarHelper
{
    /**
     * Attach scroll behavior to toolbar
     */
    private fun attachScrollBehavior(toolbar: Toolbar)
    {
        // The cast throws ClassCastException unless the toolbar is a direct child of a
        // CoordinatorLayout, so this is only reached when the nested-scrolling resource flag is
        // set.
        val param = toolbar.layoutParams as CoordinatorLayout.LayoutParams
        // The behavior reports scroll direction to ToolbarScrollListener, which slides the toolbar
        // up or back with ToolbarAnimator.
        param.behavior = BottomToolbarBehavior(ToolbarScrollListener(toolbar))
    }

    // Takes a View but casts it to Toolbar, so any other view type throws here.
    private fun applyNavigationIcon(toolbar: View)
    {
        val context: Context = toolbar.context
        (toolbar as Toolbar).navigationIcon = ThemedDrawableHelper.getThemedDrawable(
            context = context,
            drawableId = Drawables.ic_arrow_back_article,
            themeId = Styles.AppTheme
        )
    }

    /**
     * Set up toolbar, register for status bar height changes
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun setUpToolbar(toolbar: Toolbar, schedulerProvider: SchedulerProvider, activity: AppCompatActivity, rootView: View, activityTitle: String, shouldHandleStatusBarHeight: Boolean = true)
    {
        // Callers that already handle insets pass false, which skips both the extra padding and
        // the height growth.
        if (shouldHandleStatusBarHeight) {
            StatusBarHeightObserver.observe(rootView)
                    .compose(schedulerProvider.singleTransformer())
                    .subscribe { consumeResult(
                            toolbar = toolbar,
                            statusBarHeight = it
                    )}
        }
        // Styling runs before setSupportActionBar, so the title and icon are already on the
        // toolbar when AppCompat adopts it.
        setUpStyledToolbar(toolbar, activity, activityTitle)
        activity.setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { view ->
            onToolbarBackPressed(
                    view = view,
                    activity = activity
            )
        }
    }

    // Pads the toolbar and grows it by the same amount so its content keeps its original height,
    // e.g. a 56px toolbar with a 24px status bar becomes 80px with 24px top padding. Each emission
    // adds the height again.
    private fun consumeResult(toolbar: Toolbar, statusBarHeight: Int)
    {
        toolbar.setPadding(0, statusBarHeight, 0, 0)
        toolbar.layoutParams.height += statusBarHeight
    }

    @SuppressLint("CheckResult")
    @JvmStatic
    fun setUpTransparentToolbar(schedulerProvider: SchedulerProvider, rootView: View, toolbar: Toolbar)
    {
        // Unlike the styled path, the emitted height is ignored, so a transparent toolbar stays
        // flush with the top of the window.
        StatusBarHeightObserver.observe(rootView)
                .compose(schedulerProvider.singleTransformer())
                .subscribe {
                        toolbar.setPadding(0, 0, 0, 0)
                        // The resource boolean can differ by configuration, which decides whether
                        // the hide-on-scroll behavior is attached.
                        val isToolbarNested =
                                rootView.resources.getBoolean(Bools.isToolbarNestedScrollingEnabled)
                        if (isToolbarNested) {
                            // Toolbar shows and hides with nested scrolling
                            attachScrollBehavior(toolbar)
                        }
                }

        // These run right away, before the subscription emits, so the title is blank and the
        // themed back arrow is shown at once.
        toolbar.title = ""
        applyNavigationIcon(toolbar)
    }

    // Shared by the styled variants: resource ids are resolved against the context's theme, and a
    // null navigationIcon keeps whatever icon the toolbar already has.
    private fun applyToolbarStyle(context: Context, toolbar: Toolbar, title: String, @ColorRes backgroundRes: Int, navigationIcon: Drawable?, @ColorRes overflowTintRes: Int, @StringRes navDescRes: Int)
    {
        // Set title
        toolbar.title = title
        // The title color comes from a theme attribute, while the background below comes from a
        // color resource.
        toolbar.setTitleTextColor(ThemeColor.resolve(context, Attrs.colorOnBackground))
        toolbar.setTitleTextAppearance(context, Styles.TextAppearance_Toolbar_Title)
        // Toolbar color
        toolbar.setBackgroundColor(
                ResourcesCompat.getColor(
                        context.resources,
                        backgroundRes,
                        context.theme
                )
        )

        if (navigationIcon != null) {
            toolbar.navigationIcon = navigationIcon
        }
        // The overflow icon can be null, in which case no tint is applied.
        toolbar.overflowIcon?.let { v ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // BlendModeColorFilter exists only from API 29 (Q). SRC_IN keeps the icon's shape
                // and paints it fully in the tint color.
                v.colorFilter = BlendModeColorFilter(
                        ContextCompat.getColor(
                                context,
                                overflowTintRes
                        ),
                        BlendMode.SRC_IN
                )
            } else {
                // Older devices get the same SRC_IN tint through the deprecated PorterDuff
                // overload.
                @Suppress("DEPRECATION")
                v.setColorFilter(
                        ContextCompat.getColor(
                                context,
                                overflowTintRes
                        ),
                        PorterDuff.Mode.SRC_IN
                )
            }
        }
        toolbar.setNavigationContentDescription(navDescRes)
    }

    @JvmStatic
    fun setUpStyledToolbar(toolbar: Toolbar, context: Context, title: String)
    {
        // Uses a surface background, the primary back arrow and a primary overflow tint. If
        // getDrawable returns null, the existing navigation icon stays.
        applyToolbarStyle(
            context, toolbar, title,
            ColorAttrs.colorSurface,
            ContextCompat.getDrawable(context, Drawables.ic_arrow_back_primary),
            ColorAttrs.colorPrimary,
            Strings.toolbar_navigation_content_desc
        )
    }

    @SuppressLint("CheckResult")
    fun setUpLightToolbar(activity: AppCompatActivity, schedulerProvider: SchedulerProvider, rootView: View, toolbar: Toolbar)
    {
        toolbar.title = ""
        // The !! throws NullPointerException if the drawable cannot be loaded.
        toolbar.navigationIcon = ContextCompat.getDrawable(activity, Drawables.ic_arrow_back_white)!!
        activity.setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { view ->
            onLightToolbarBackPressed(
                    view = view,
                    activity = activity
            )
        }
        // Only the padding is set here and the height is left unchanged, so the status bar inset
        // takes space from the toolbar's own content area.
        StatusBarHeightObserver.observe(rootView)
            .compose(schedulerProvider.singleTransformer())
            .subscribe { statusBarHeight: Int ->
                toolbar.setPadding( 0, statusBarHeight, 0, 0)
            }
    }

    /**
     * Sets a title in the Action bar.
     */
    @JvmStatic
    fun setActionBarTitle(actionbar: ActionBar, title: String)
    {
        actionbar.title = title
    }

    /**
     * Handle click on toolbar's navigation icon
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onToolbarBackPressed(activity: AppCompatActivity, view: View)
    {
        // The view argument is unused, and clicks are handled the same way as pressing the system
        // back button.
        activity.onBackPressed()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onLightToolbarBackPressed(activity: AppCompatActivity, view: View)
    {
        // Behaves the same as onToolbarBackPressed, kept as a separate hook for the light toolbar.
        activity.onBackPressed()
    }

    /**
     * Bind scrolling events of the scrolling view in order to
     * show or hide toolbar
     */
    private class ToolbarScrollListener(
            private val toolbar: Toolbar
    ) : NestedScrollViewBehavior.Listener
    {
        // The toolbar slides back to translationY 0 over 300 ms.
        override fun onScrollUp()
        {
            // Show toolbar
            ToolbarAnimator.showToolbar(toolbar)
        }

        // The toolbar is moved up by twice its measured height, e.g. 56px becomes -112px, so it
        // ends fully off screen.
        override fun onScrollDown()
        {
            // Hide toolbar
            ToolbarAnimator.hideToolbar(toolbar)
        }
    }
}
