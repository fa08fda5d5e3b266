/*
 * Shows the gallery list and acts as the MVI view for PhotoGalleryViewModel's store. After
 * injection in onAttach, onViewCreated lays the window out behind the system bars, hands itself
 * and its view lifecycle to the view model for binding, builds the adapter and passes the nav
 * controller to navigation. States arrive through render: an empty state makes the fragment
 * request images for the content and topic held in the activity intent, and a loaded state fills
 * the adapter. Taps and load requests leave as GalleryAction events, while the OpenPhotoDetails
 * label is forwarded to navigation.
 */
@file:OptIn(com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi::class)

package com.jaltevio.gallery.list

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.arkivanov.mvikotlin.core.view.ViewEvents
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.ImageContentType
import com.jaltevio.gallery.R
import com.jaltevio.gallery.databinding.FragmentPhotoGalleryBinding
import com.jaltevio.gallery.list.PhotoGallery.PhotoGalleryEffect
import com.jaltevio.gallery.list.PhotoGallery.PhotoGalleryState
import di.gallery.GalleryComponent
import di.gallery.GalleryViewModelFactory
import javax.inject.Inject
import logging.Logger
import navigation.GalleryNavigation
import placeholder.PlaceholderDrawableProvider
import registry.ComponentRegistry
import viewbinding.viewBinding

class PhotoGalleryFragment :
    Fragment(R.layout.fragment_photo_gallery),
    GalleryClickListener,
    ViewRenderer<PhotoGalleryState>,
    ViewEvents<GalleryAction> {

    private val binding by viewBinding(FragmentPhotoGalleryBinding::bind)

    @Inject
    lateinit var navigation: GalleryNavigation

    @Inject
    lateinit var placeholderProvider: PlaceholderDrawableProvider

    /**
     * Set only in setupAdapter; submitItems reads it, so a Show state must not be rendered before
     * setupAdapter has run.
     */
    private lateinit var photoGalleryAdapter: GalleryAdapter

    @Inject
    lateinit var viewModelFactory: GalleryViewModelFactory

    /**
     * viewModels builds the view model lazily through viewModelFactory on first access, so the
     * factory must already be injected when onViewCreated first touches viewModel.
     */
    private val viewModel: PhotoGalleryViewModel by viewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        // Injection runs first so every lateinit field below is set before any later callback
        // reads it.
        ComponentRegistry.get(GalleryComponent::class.java).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureSystemBars()
        // The view lifecycle is passed rather than the fragment's, so the store bindings end with
        // this view and are made again for a recreated view while the view model and its store
        // live on.
        viewModel.onViewCreated(view = this, lifecycle = viewLifecycleOwner.essentyLifecycle())
        setupAdapter(placeholderProvider)
        navigation.setNavController(view.findNavController())
    }

    val rootView: View by lazy { requireActivity().window.decorView }
    /**
     * PublishSubject comes from an internal MVIKotlin package, hence the file-level opt-in; it
     * hands each event only to observers subscribed at that moment and keeps nothing for later
     * ones.
     */
    private val events: PublishSubject<GalleryAction> = PublishSubject()

    private fun restoreState(bundle: Bundle) {
        // An empty bundle opens nothing.
        if (bundle.isEmpty) return
        navigation.showPhotoDetail(bundle)
    }

    private fun setupAdapter(placeholderProvider: PlaceholderDrawableProvider) {
        photoGalleryAdapter = GalleryAdapter(this, placeholderProvider)
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = photoGalleryAdapter
        }
    }

    @Suppress("DEPRECATION")
    private fun configureSystemBars() {
        // On API 30 and up, content is drawn behind the system bars and the status bar is kept
        // visible; older versions get the same edge-to-edge layout through the deprecated flags
        // below, which the suppression covers.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
            rootView.windowInsetsController?.show(WindowInsets.Type.statusBars())
        } else {
            rootView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun render(model: PhotoGalleryState) {
        when (model) {
            PhotoGalleryState.LoadingState -> {
                // no-op
            }
            is PhotoGalleryState.EmptyState -> {
                // Both extras come from PhotoGalleryActivity.newIntent; if either is missing, the
                // !! throws instead of sending LoadImages.
                dispatchEvent(
                    GalleryAction.LoadImages(
                        (
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // From Tiramisu on, the typed overload is used; the untyped one
                                // below serves older versions.
                                requireActivity().intent?.getParcelableExtra(
                                    "PHOTO_GALLERY",
                                    Content::class.java
                                )
                            } else {
                                @Suppress("DEPRECATION")
                                requireActivity().intent?.getParcelableExtra<Content>("PHOTO_GALLERY")
                            }
                        )!!,
                        requireActivity().intent.getStringExtra("topic_name")!!
                    )
                )
            }
            is PhotoGalleryState.Show -> submitItems(model.images)
            is PhotoGalleryState.Error -> Logger.e(
                model.error,
                "Could not load gallery content type from DB!"
            )
            else -> {
                /* do nothing */
            }
        }
    }

    private fun submitItems(items: ArrayDeque<ImageContentType>) {
        photoGalleryAdapter.setItems(items)
    }

    /**
     * Labels other than OpenPhotoDetails are ignored.
     */
    fun handleSideEffect(sideEffect: PhotoGalleryEffect) {
        if (sideEffect is PhotoGalleryEffect.OpenPhotoDetails) {
            restoreState(sideEffect.photoDetailsBundle)
        }
    }

    fun dispatchEvent(event: GalleryAction) {
        events.onNext(event)
    }

    override fun events(observer: Observer<GalleryAction>): Disposable = events.subscribe(observer)

    override fun onItemClick(view: View, position: Int) {
        // The adapter's position is sent unchanged; the store resolves which content it refers to.
        dispatchEvent(GalleryAction.RetrieveContentImages(position))
    }
}
