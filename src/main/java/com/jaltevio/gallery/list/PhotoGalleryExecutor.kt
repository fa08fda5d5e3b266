/*
 * Handles the photo gallery screen's actions and intents. Start sets Loading, LoadImages fetches
 * the gallery and records analytics, and RetrieveContentImages opens photo details. A successful
 * fetch is kept in galleryContent, which navigation reads later, so a tap before the fetch
 * finishes opens details with an empty Bundle. State changes go through setState and one-off
 * navigation goes through emitEffect.
 */
package com.jaltevio.gallery.list

import android.os.Bundle
import com.jaltevio.domain.model.ImageContentType
import com.jaltevio.domain.model.PhotoGalleryContentType
import kotlinx.coroutines.rx2.await
import mvi.BaseExecutor
import repository.ArticleRepository
import logging.Logger
import analytics.ArticleAnalyticsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class PhotoGalleryExecutor(
    val articleRepository: ArticleRepository,
    val analyticsRepository: ArticleAnalyticsRepository,
    val mainContext: CoroutineDispatcher
) : BaseExecutor<
    PhotoGallery.PhotoGalleryIntent,
    PhotoGalleryBootstrapIntent,
    PhotoGallery.PhotoGalleryState,
    GalleryState,
    PhotoGallery.PhotoGalleryEffect>(mainContext) {

    /**
     * Stays null until the first successful load, and each later successful load replaces it.
     */
    private var galleryContent: PhotoGalleryContentType? = null

    private fun navigateToPhoto(position: Int) {
        val bundle = Bundle()

        if (galleryContent == null) {
            Logger.log("Gallery not loaded yet.")
        } else {
            // The images are copied into an ArrayList because putParcelableArrayList takes that
            // type. A null images list gives an empty list.
            val list = ArrayList<ImageContentType>()
            list.addAll(galleryContent?.images.orEmpty())
            bundle.putInt("position", position)
            bundle.putParcelableArrayList("photos", list)
        }

        emitEffect(
            PhotoGallery.PhotoGalleryEffect.OpenPhotoDetails(
                bundle
            )
        )
    }

    override fun handleAction(
        action: PhotoGalleryBootstrapIntent,
        getState: () -> PhotoGallery.PhotoGalleryState
    ) {
        when (action) {
            PhotoGalleryBootstrapIntent.Start -> {
                setState(GalleryState.Loading)
            }
        }
    }

    override fun handleIntent(
        intent: PhotoGallery.PhotoGalleryIntent,
        getState: () -> PhotoGallery.PhotoGalleryState
    ) {
        when (intent) {
            is PhotoGallery.PhotoGalleryIntent.LoadImages -> {
                // Loading and analytics run in separate coroutines, so tracking does not wait for
                // the fetch or depend on its result.
                loadImages(intent.content.id.toString())

                trackAnalytics(intent.topicName, intent.content.position)
            }
            is PhotoGallery.PhotoGalleryIntent.RetrieveContentImages -> {
                navigateToPhoto(intent.position)
            }
        }
    }

    private fun loadImages(content: String) {
        scope.launch {
            withContext(mainContext) {
                // A single-value flow wraps the awaited repository call, so a failure from await
                // is caught by catch and becomes an Error state instead of escaping the coroutine.
                flow {
                    emit(articleRepository.getPhotoGallery(content).await())
                }
                    .catch { cause ->
                        setState(GalleryState.Error(cause))
                    }
                    .collect { gallery ->
                        galleryContent = gallery
                        // galleryContent is set before Loaded is published, so a tap on a
                        // displayed image finds the loaded content.
                        setState(GalleryState.Loaded(ArrayDeque(gallery!!.images as Collection<ImageContentType>)))
                    }
            }
        }
    }

    private fun trackAnalytics(topicName: String, position: Int) {
        scope.launch {
            analyticsRepository.track(topicName, position)
        }
    }
}
