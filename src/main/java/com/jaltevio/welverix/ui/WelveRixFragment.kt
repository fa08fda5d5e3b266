/*
 * Shows the news digest: the digest store's state goes to a list and a loading/error view, and the
 * store's effects become navigation calls. The injected fields are filled from the registered
 * DigestComponent in onAttach, before onViewCreated first reads the view model, whose factory uses
 * the executor. User actions from the rows and the retry button go out through one BaseMviView as
 * WelveRixEvent values. handleLabel finds stories by their position in the adapter's current
 * items. The adapter and error view are held only between onViewCreated and onDestroyView.
 */
package com.jaltevio.welverix.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.time.TimeFormatter
import app.ui.RefreshListeners
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.view.BaseMviView
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.essexlive.R
import device.DeviceConfig
import di.digest.DigestComponent
import flavor.FlavorConfig
import images.ImageRatioResolver
import javax.inject.Inject
import navigation.AccountNavigation
import registry.ComponentRegistry
import tordedex.WelveRixExecutor
import tordedex.WelveRixStore
import welverix.model.WelveRixTeaserItem

/** The news digest screen (in WelveRixActivity's layout): renders the digest store and opens what its stories ask for. */
class WelveRixFragment : Fragment(R.layout.fragment_news_digest), ViewRenderer<WelveRixStore.State>, ViewEvents<WelveRixEvent> {

    /**
     * Read only by the view model factory, so it must be injected before the view model is first
     * created.
     */
    @Inject
    internal lateinit var executor: WelveRixExecutor

    @Inject
    lateinit var navigation: AccountNavigation

    @Inject
    lateinit var deviceConfig: DeviceConfig

    @Inject
    lateinit var imageRatioResolver: ImageRatioResolver

    @Inject
    lateinit var timeFormatter: TimeFormatter

    @Inject
    lateinit var flavorConfig: FlavorConfig

    /**
     * The factory runs only when no view model exists yet for this fragment. The first read is in
     * onViewCreated, after onAttach has set executor.
     */
    private val viewModel by viewModels<WelveRixViewModel> { viewModelFactory { initializer { WelveRixViewModel(executor) } } }
    /**
     * One relay carries both retry taps and adapter callbacks to whatever observer subscribes
     * through events().
     */
    private val events = BaseMviView<WelveRixStore.State, WelveRixEvent>()
    private var adapter: WelveRixAdapter? = null
    private var errorView: WelveRixErrorView? = null

    override fun onAttach(context: Context) {
        // Injects before super.onAttach, so every lateinit field is set before any later lifecycle
        // callback reads it.
        ComponentRegistry.get(DigestComponent::class.java).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The navigation button finishes the whole host activity rather than popping a back stack.
        view.findViewById<Toolbar>(R.id.news_digest_toolbar).setNavigationOnClickListener { requireActivity().finish() }
        errorView = view.findViewById<WelveRixErrorView>(R.id.welveRixErrorView).apply {
            setOnTryAgainListener(object : WelveRixErrorView.OnTryAgainListener {
                override fun onTryAgain() = events.dispatch(WelveRixEvent.Retry)
            })
        }
        // The tablet flag and the orientation are read once here, so the adapter keeps them for
        // this view's life. The placeholder must resolve, since the !! throws on null. The view's
        // lifecycleScope ends the adapter's coroutines with the view.
        val adapter = WelveRixAdapter(
            viewLifecycleOwner.lifecycleScope,
            AppCompatResources.getDrawable(requireContext(), flavorConfig.getPlaceholderDrawable())!!,
            imageRatioResolver,
            timeFormatter::format,
            deviceConfig.isTablet,
            resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE,
            events::dispatch
        ).also { adapter = it }
        view.findViewById<RecyclerView>(R.id.rvWelveRix).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        viewModel.onViewCreated(this, viewLifecycleOwner.essentyLifecycle())
    }

    override fun onDestroyView() {
        // Clearing both references lets the views be collected while the fragment lives on. render
        // and storyAt then do nothing, through their ?. calls.
        adapter = null
        errorView = null
        super.onDestroyView()
    }

    override fun events(observer: Observer<WelveRixEvent>): Disposable = events.events(observer)

    /**
     * Empty and Error both show the error state. Loading leaves the adapter untouched, so earlier
     * items stay in the list behind the loading view.
     */
    override fun render(model: WelveRixStore.State) {
        when (model) {
            WelveRixStore.State.Loading -> errorView?.setState(WelveRixErrorView.LOADING)
            WelveRixStore.State.Empty, is WelveRixStore.State.Error -> errorView?.setState(WelveRixErrorView.ERROR)
            is WelveRixStore.State.Show -> {
                errorView?.setState(WelveRixErrorView.CONTENT)
                adapter?.submit(model.items)
            }
        }
    }

    /**
     * Returns without navigating when the fragment is detached. The Bookmarked message shows only
     * if the activity implements MessageListener.
     */
    fun handleLabel(label: WelveRixStore.Effect) {
        val activity = activity ?: return
        when (label) {
            is WelveRixStore.Effect.OpenArticle -> storyAt(label.index)?.let { navigation.openArticleScreen(activity, it, label.index) }
            is WelveRixStore.Effect.OpenTopic -> navigation.openTopicScreen(activity, label.topicKey, label.topicName)
            is WelveRixStore.Effect.Tap -> storyAt(label.value)?.let { navigation.openCommentsScreen(activity, it.id, label.value) }
            is WelveRixStore.Effect.Bookmarked -> (activity as? RefreshListeners.MessageListener)?.showMessage(
                getString(if (label.isBookmarked) R.string.teaser_list_bookmarked else R.string.teaser_list_unbookmarked)
            )
        }
    }

    /**
     * Gives null unless the row at that position is an Article. For example, position 3 in a
     * two-item list gives null through getOrNull, and a non-article row gives null through the
     * cast, so the effect is dropped.
     */
    private fun storyAt(position: Int): ArticleUi? =
        (adapter?.items?.getOrNull(position) as? WelveRixTeaserItem.Article)?.article
}
