package com.jaltevio.gallery.list

class PhotoGalleryStoreProvider(
    private val storeFactory: f1.g_2,
    val photoGalleryExecutor: PhotoGalleryExecutor
) {

    /**
     * Every call builds a new store. The anonymous object hands each store member to the result of
     * storeFactory.a, so its empty body adds nothing.
     */
    fun createStore(): PhotoGallery =
        object : PhotoGallery,
            f1.d_2<PhotoGallery.PhotoGalleryIntent, PhotoGallery.PhotoGalleryState, PhotoGallery.PhotoGalleryEffect>
            by storeFactory.a<PhotoGallery.PhotoGalleryIntent, PhotoGalleryBootstrapIntent, GalleryState, PhotoGallery.PhotoGalleryState, PhotoGallery.PhotoGalleryEffect>(
                name = "PhotoGalleryStore",
                initialState = PhotoGallery.PhotoGalleryState.LoadingState,
                bootstrapper = PhotoGalleryBootstrapper(),
                executorSupplier = { photoGalleryExecutor },
                reducer = PhotoGalleryReducer
            ) {}

    /**
     * It keeps no state of its own, so one object serves every store. The new state depends only
     * on msg and ignores the previous state.
     */
    private object PhotoGalleryReducer : f1.c_2<PhotoGallery.PhotoGalleryState, GalleryState> {
        override fun PhotoGallery.PhotoGalleryState.a(msg: GalleryState): PhotoGallery.PhotoGalleryState {
            return when (msg) {
                is GalleryState.Loaded -> PhotoGallery.PhotoGalleryState.Show(msg.images)
                is GalleryState.Loading -> PhotoGallery.PhotoGalleryState.EmptyState
                is GalleryState.Error -> PhotoGallery.PhotoGalleryState.Error(msg.error)
            }
        }
    }

    /**
     * Start carries no data. It is the only bootstrap intent sent from here.
     */
    private class PhotoGalleryBootstrapper : i1.e_2<PhotoGalleryBootstrapIntent>() {
        override fun invoke() {
            b(PhotoGalleryBootstrapIntent.Start)
        }
    }
}
