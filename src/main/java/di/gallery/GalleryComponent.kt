package di.gallery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jaltevio.gallery.list.PhotoGalleryFragment
import com.jaltevio.gallery.list.PhotoGalleryViewModel
import javax.inject.Inject
import javax.inject.Provider
import placeholder.PlaceholderDrawableProvider

/**
 * What the photo gallery takes from the app graph: the app component extends this and includes
 * [GalleryModule]. Reached with registry.ComponentRegistry.get(GalleryComponent::class.java).
 */
interface GalleryComponent {
    fun inject(fragment: PhotoGalleryFragment)
    fun placeholderDrawableProvider(): PlaceholderDrawableProvider
}

/** Builds the gallery's view model from the app graph. */
class GalleryViewModelFactory @Inject constructor(private val viewModel: Provider<PhotoGalleryViewModel>) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel.get() as T
}
