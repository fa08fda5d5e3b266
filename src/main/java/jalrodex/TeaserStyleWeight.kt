/*
 * Adapts the shared followed-items fragment to four abstract methods. Each base property is a
 * getter that calls its subclass method on every access. A subclass therefore supplies the title,
 * empty text, view model and animation setup without overriding the base members directly.
 */
package jalrodex

import android.content.Context
import com.airbnb.lottie.LottieAnimationView
import com.jaltevio.discover.ui.norvador.NorvaDorFragment
import com.jaltevio.discover.ui.norvador.NorvaDorViewModel
import di.tabs.TabsComponent
import registry.ComponentRegistry

/** Base of the followed-items lists: title, empty text, view model and empty animation by name. */
abstract class TeaserStyleWeight : NorvaDorFragment() {

    abstract fun getTitle(): String
    abstract fun getEmptyStateStringRes(): Int
    abstract fun provideViewModel(): NorvaDorViewModel
    abstract fun configureLottie(lottieAnimationView: LottieAnimationView)

    override val presenter: NorvaDorViewModel get() = provideViewModel()
    override val emptyMessageRes: Int get() = getEmptyStateStringRes()
    override val screenName: String get() = getTitle()
    override fun showEmptyAnimation(view: LottieAnimationView) = configureLottie(view)

    override fun onAttach(context: Context) {
        // Injects from the tabs component before super.onAttach, so injected members are set
        // before the base class's attach code runs.
        ComponentRegistry.get(TabsComponent::class.java).inject(this)
        super.onAttach(context)
    }
}
