/*
 * Owns the gallery's MVI store for as long as the view model lives and connects it to each new
 * fragment view. The store is built once from PhotoGalleryStoreProvider with a logging factory
 * wrapped around the default one, and is disposed in onCleared. onViewCreated binds states to
 * render, labels to handleSideEffect, and the fragment's actions, translated by mapper, into the
 * store as intents.
 */
package com.jaltevio.gallery.list

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import javax.inject.Inject
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.gallery.list.PhotoGallery.PhotoGalleryIntent
import kotlinx.coroutines.flow.map

class PhotoGalleryViewModel @Inject constructor(photoGalleryExecutor: PhotoGalleryExecutor) : ViewModel() {

    private val store = PhotoGalleryStoreProvider(
        storeFactory = LoggingStoreFactory(DefaultStoreFactory()),
        photoGalleryExecutor = photoGalleryExecutor
    )
        .createStore()

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    /**
     * Maps each action onto the intent of the same name, copying its fields unchanged.
     */
    private val mapper: (GalleryAction) -> PhotoGalleryIntent = { action ->
        when (action) {
            is GalleryAction.LoadImages -> PhotoGalleryIntent.LoadImages(
                action.content,
                action.topicName
            )
            is GalleryAction.RetrieveContentImages -> PhotoGalleryIntent.RetrieveContentImages(action.position)
        }
    }

    fun onViewCreated(view: PhotoGalleryFragment, lifecycle: Lifecycle) {
        bind(
            lifecycle = lifecycle,
            mode = BinderLifecycleMode.CREATE_DESTROY
        ) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events
                .map { mapper(it) }
                .bindTo(store)
        }
    }

}
