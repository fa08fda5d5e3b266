/*
 * Builds the photo gallery store through MVIKotlin's StoreFactory, with a bootstrapper, the
 * injected executor and a reducer behind the PhotoGallery interface. When the store starts, the
 * bootstrapper dispatches Start. The executor receives that action and any intents and emits
 * GalleryState messages, which the reducer maps onto view states.
 */
package com.jaltevio.gallery.list

class PhotoGalleryStoreProvider(
    private val storeFactory: com.arkivanov.mvikotlin.core.store.StoreFactory,
    val photoGalleryExecutor: PhotoGalleryExecutor
) {

    fun createStore(): PhotoGallery =
        object : PhotoGallery,
            com.arkivanov.mvikotlin.core.store.Store<PhotoGallery.PhotoGalleryIntent, PhotoGallery.PhotoGalleryState, PhotoGallery.PhotoGalleryEffect>
            by storeFactory.create<PhotoGallery.PhotoGalleryIntent, PhotoGalleryBootstrapIntent, GalleryState, PhotoGallery.PhotoGalleryState, PhotoGallery.PhotoGalleryEffect>(
                name = "PhotoGalleryStore",
                initialState = PhotoGallery.PhotoGalleryState.LoadingState,
                bootstrapper = PhotoGalleryBootstrapper(),
                executorFactory = { photoGalleryExecutor },
                reducer = PhotoGalleryReducer
            ) {}

    private object PhotoGalleryReducer : com.arkivanov.mvikotlin.core.store.Reducer<PhotoGallery.PhotoGalleryState, GalleryState> {
        override fun PhotoGallery.PhotoGalleryState.reduce(msg: GalleryState): PhotoGallery.PhotoGalleryState {
            // A Loading message yields EmptyState rather than LoadingState, so after the first
            // message the store never returns to LoadingState.
            return when (msg) {
                is GalleryState.Loaded -> PhotoGallery.PhotoGalleryState.Show(msg.images)
                is GalleryState.Loading -> PhotoGallery.PhotoGalleryState.EmptyState
                is GalleryState.Error -> PhotoGallery.PhotoGalleryState.Error(msg.throwable)
            }
        }
    }

    /**
     * Runs when the store initializes and dispatches Start as its single bootstrap action to the
     * executor.
     */
    private class PhotoGalleryBootstrapper : com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper<PhotoGalleryBootstrapIntent>() {
        override fun invoke() {
            dispatch(PhotoGalleryBootstrapIntent.Start)
        }
    }
}
