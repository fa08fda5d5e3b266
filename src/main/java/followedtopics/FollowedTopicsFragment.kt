/*
 * Shows only the followed tag topics in the shared followed-items screen. It gives the base class
 * a title, an empty-state text, its view model and a recoloured empty-state animation.
 */
package followedtopics

import androidx.fragment.app.viewModels
import app.ui2.AnimationColorizer
import com.airbnb.lottie.LottieAnimationView
import com.jaltevio.discover.R
import com.jaltevio.discover.ui.norvador.NorvaDorViewModel
import jalrodex.TeaserStyleWeight

/** The followed tag topics, in the NorvaDor screen. */
class FollowedTopicsFragment : TeaserStyleWeight() {

    /**
     * Scoped to this fragment by viewModels(), so the view model and its executor are kept across
     * configuration changes and live as long as the fragment.
     */
    private val viewModel: FollowedTopicsViewModel by viewModels()

    override fun getTitle(): String = getString(R.string.discover_topics_title)
    override fun getEmptyStateStringRes(): Int = R.string.discover_followed_topics_empty
    override fun provideViewModel(): NorvaDorViewModel = viewModel

    override fun configureLottie(lottieAnimationView: LottieAnimationView) {
        // Recolours the follow-a-tag animation with the followed-animation colour resources before
        // it is shown as the empty state.
        AnimationColorizer.applyTagColors(
            context = requireContext(),
            animationRes = R.raw.follow_a_tag,
            primaryColorRes = R.color.followed_animation_primary,
            secondaryColorRes = R.color.followed_animation_secondary,
            tertiaryColorRes = R.color.followed_animation_tertiary,
            accentColorRes = R.color.followed_animation_accent,
            lottieView = lottieAnimationView
        )
    }

    companion object {
        fun newInstance(): FollowedTopicsFragment = FollowedTopicsFragment()
    }
}
