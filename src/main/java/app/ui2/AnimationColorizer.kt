/*
 * Starts a looping Lottie animation from a raw resource and recolors its "Fill 1" shapes by layer
 * and group name. Each public method first loads and plays the animation through setupAnimation.
 * It then resolves four color resources to ints once, and registers a COLOR value callback for
 * each targeted KeyPath. applyColorRange expands a numbered run of groups into one callback per
 * group. The two public methods share this flow and differ only in which layers and group numbers
 * get which color.
 */
package app.ui2

import android.animation.ValueAnimator
import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

/**
 * Stateless helper: every method works only on the view and context passed in.
 */
object AnimationColorizer {

    // Applies the callback to every numbered layer group ("<group> <n>") in the range.
    private fun applyColorRange(
        view: LottieAnimationView,
        shape: String,
        group: String,
        fill: String,
        range: IntRange,
        property: Int,
        callback: LottieValueCallback<Any>,
    ) {
        // IntRange is inclusive at both ends, so IntRange(2, 9) registers eight key paths, "Group
        // 2" through "Group 9", all sharing the one callback instance.
        for (i in range) {
            // trim() removes surrounding spaces from the group prefix, so exactly one space
            // separates the prefix and the number, as in "Group 7".
            view.addValueCallback(KeyPath(shape, "${group.trim()} ${i}", fill), property, callback)
        }
    }

    /**
     * Runs before any color callback is added, so the key paths are registered against the
     * animation loaded here.
     */
    private fun setupAnimation(@RawRes rawRes: Int, view: LottieAnimationView) {
        view.setAnimation(rawRes)
        view.playAnimation()
        view.setRepeatMode(LottieDrawable.RESTART)
        // With INFINITE count and RESTART mode, each cycle jumps back to the first frame instead
        // of playing in reverse.
        view.setRepeatCount(ValueAnimator.INFINITE)
    }

    /**
     * Colors the author-related animation: author, follow and tag layers get primary, the author
     * list and new-author groups get secondary, and the app bar mixes accent, primary and
     * tertiary.
     */
    fun applyFillColors(
        context: Context,
        @RawRes animationRes: Int,
        @ColorRes primaryColorRes: Int,
        @ColorRes secondaryColorRes: Int,
        @ColorRes tertiaryColorRes: Int,
        @ColorRes accentColorRes: Int,
        lottieView: LottieAnimationView,
    ) {
        setupAnimation(animationRes, lottieView)
        val primaryColor = ContextCompat.getColor(context, primaryColorRes)
        val secondaryColor = ContextCompat.getColor(context, secondaryColorRes)
        val tertiaryColor = ContextCompat.getColor(context, tertiaryColorRes)
        val accentColor = ContextCompat.getColor(context, accentColorRes)

        // "**" matches "Fill 1" at any depth under the layer, so every nested group of this layer
        // turns primary.
        lottieView.addValueCallback(
            KeyPath("AuthorNameTapped Outlines", "**", "Fill 1"),
            LottieProperty.COLOR,
            LottieValueCallback(primaryColor)
        )
        lottieView.addValueCallback(
            KeyPath("followButton Outlines", "**", "Fill 1"),
            LottieProperty.COLOR,
            LottieValueCallback(primaryColor)
        )
        lottieView.addValueCallback(
            KeyPath("Tag Outlines", "**", "Fill 1"),
            LottieProperty.COLOR,
            LottieValueCallback(primaryColor)
        )
        // In "appbarstatusbar Outlines", groups 2–9 and 11–19 are accent, groups 1 and 10 are
        // primary (set below), and group 20 is tertiary.
        applyColorRange(
            lottieView,
            "appbarstatusbar Outlines",
            "Group",
            "Fill 1",
            IntRange(2, 9),
            LottieProperty.COLOR,
            LottieValueCallback(accentColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 1", "Fill 1"),
            LottieProperty.COLOR,
            LottieValueCallback(primaryColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 10", "Fill 1"),
            LottieProperty.COLOR,
            LottieValueCallback(primaryColor)
        )
        applyColorRange(
            lottieView,
            "appbarstatusbar Outlines",
            "Group",
            "Fill 1",
            IntRange(11, 19),
            LottieProperty.COLOR,
            LottieValueCallback(accentColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 20", "Fill 1"),
            LottieProperty.COLOR,
            LottieValueCallback(tertiaryColor)
        )
        // Groups 3–12 inclusive, which is ten groups, get the primary color.
        applyColorRange(
            lottieView,
            "AuthorName Outlines",
            "Group",
            "Fill 1",
            IntRange(3, 12),
            LottieProperty.COLOR,
            LottieValueCallback(primaryColor)
        )
        // IntRange(5, 37) covers 33 groups, each registered as its own KeyPath.
        applyColorRange(
            lottieView,
            "AuthorList Outlines",
            "Group",
            "Fill 1",
            IntRange(5, 37),
            LottieProperty.COLOR,
            LottieValueCallback(secondaryColor)
        )
        // Groups 13–23, eleven in all, get the secondary color.
        applyColorRange(
            lottieView,
            "NewAuthor Outlines",
            "Group",
            "Fill 1",
            IntRange(13, 23),
            LottieProperty.COLOR,
            LottieValueCallback(secondaryColor)
        )
    }


    /**
     * Colors the tag-related animation with the same four-color scheme, but with tag, tick, plus
     * and tag-list layers in place of the author layers.
     */
    fun applyTagColors(
        context: Context,
        @RawRes animationRes: Int,
        @ColorRes primaryColorRes: Int,
        @ColorRes secondaryColorRes: Int,
        @ColorRes tertiaryColorRes: Int,
        @ColorRes accentColorRes: Int,
        lottieView: LottieAnimationView
    ) {
        setupAnimation(animationRes, lottieView)
        val primaryColor = ContextCompat.getColor(context, primaryColorRes)
        val secondaryColor = ContextCompat.getColor(context, secondaryColorRes)
        val tertiaryColor = ContextCompat.getColor(context, tertiaryColorRes)
        val accentColor = ContextCompat.getColor(context, accentColorRes)
        lottieView.addValueCallback(
            KeyPath("TagSelected Outlines", "**", "Fill 1"),
            LottieProperty.COLOR,
            LottieValueCallback(primaryColor)
        )
        lottieView.addValueCallback(
            KeyPath("Tag Outlines", "**", "Fill 1"),
            LottieProperty.COLOR,
            LottieValueCallback(primaryColor)
        )
        // Only groups 2, 3 and 4 of the tick layer are recolored; other groups keep the
        // animation's own fill.
        applyColorRange(
            lottieView,
            "Tick Outlines",
            "Group",
            "Fill 1",
            IntRange(2, 4),
            LottieProperty.COLOR,
            LottieValueCallback(primaryColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbartags Outlines", "Group 1", "Fill 1"),
            LottieProperty.COLOR,
            LottieValueCallback(primaryColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbartags Outlines", "Group 16", "Fill 1"),
            LottieProperty.COLOR,
            LottieValueCallback(primaryColor)
        )
        // In "appbarstatusbartags Outlines", groups 2–15 are accent, 1 and 16 are primary, and 17
        // is tertiary.
        applyColorRange(
            lottieView,
            "appbarstatusbartags Outlines",
            "Group",
            "Fill 1",
            IntRange(2, 15),
            LottieProperty.COLOR,
            LottieValueCallback(accentColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbartags Outlines", "Group 17", "Fill 1"),
            LottieProperty.COLOR,
            LottieValueCallback(tertiaryColor)
        )
        // The split here differs from applyFillColors: groups 1–18 are accent, 19 is primary, and
        // 20 is tertiary, so group 1 and group 10 are accent in this animation.
        applyColorRange(
            lottieView,
            "appbarstatusbar Outlines",
            "Group",
            "Fill 1",
            IntRange(1, 18),
            LottieProperty.COLOR,
            LottieValueCallback(accentColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 19", "Fill 1"),
            LottieProperty.COLOR,
            LottieValueCallback(primaryColor)
        )
        lottieView.addValueCallback(
            KeyPath("appbarstatusbar Outlines", "Group 20", "Fill 1"),
            LottieProperty.COLOR,
            LottieValueCallback(tertiaryColor)
        )
        lottieView.addValueCallback(
            KeyPath("Plus Outlines", "Group 1", "Fill 1"),
            LottieProperty.COLOR,
            LottieValueCallback(accentColor)
        )
        applyColorRange(
            lottieView,
            "NewTag Outlines",
            "Group",
            "Fill 1",
            IntRange(3, 12),
            LottieProperty.COLOR,
            LottieValueCallback(secondaryColor)
        )
        // IntRange(9, 55) registers 47 separate callbacks, one per group.
        applyColorRange(
            lottieView,
            "TagList Outlines",
            "Group",
            "Fill 1",
            IntRange(9, 55),
            LottieProperty.COLOR,
            LottieValueCallback(secondaryColor)
        )
    }
}
