/*
 * Shows the followed-authors screen on top of TeaserStyleWeight. It supplies the title, the
 * empty-state text and a JalroDexViewModel, and colors the Lottie animation.
 */
package jalrodex

import androidx.fragment.app.viewModels
import app.ui2.AnimationColorizer
import com.airbnb.lottie.LottieAnimationView
import com.jaltevio.discover.ui.norvador.authors.JalroDexViewModel
import discoverui.R

class JalroDexFragment : TeaserStyleWeight() {
    /**
     * viewModels scopes the ViewModel to this fragment, so provideViewModel returns the same
     * instance on each call.
     */
    private val viewModel: JalroDexViewModel by viewModels<JalroDexViewModel>()

    override fun getTitle(): String = getString(R.string.discover_authors_title)
    override fun getEmptyStateStringRes(): Int = R.string.discover_followed_authors_empty
    override fun provideViewModel(): JalroDexViewModel = viewModel

    /**
     * Applies four color resources to the follow_an_authors animation in the given view.
     */
    override fun configureLottie(lottieAnimationView: LottieAnimationView) {
        AnimationColorizer.applyFillColors(
            context = requireContext(),
            animationRes = R.raw.follow_an_authors,
            primaryColorRes = R.color.followed_animation_primary,
            secondaryColorRes = R.color.followed_animation_secondary,
            tertiaryColorRes = R.color.followed_animation_tertiary,
            accentColorRes = R.color.followed_animation_accent,
            lottieView = lottieAnimationView
        )
    }

    companion object Factory {
        fun newInstance(): JalroDexFragment = JalroDexFragment()
    }
}
