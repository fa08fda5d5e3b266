// Stand-in for the YouTube Android Player API (not served by any registry): an empty ImageView whose initialization fails with SERVICE_MISSING.
package com.google.android.youtube.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView

class YouTubeThumbnailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    /**
     * The key is ignored and success never comes; the real view hands a YouTubeThumbnailLoader to
     * onInitializationSuccess when the YouTube service is there.
     */
    fun initialize(developerKey: String, listener: OnInitializedListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING) }
    }

    interface OnInitializedListener {
        fun onInitializationSuccess(view: YouTubeThumbnailView, loader: YouTubeThumbnailLoader)
        fun onInitializationFailure(view: YouTubeThumbnailView, result: YouTubeInitializationResult)
    }
}

interface YouTubeThumbnailLoader {
    fun setOnThumbnailLoadedListener(listener: OnThumbnailLoadedListener?)
    fun setVideo(videoId: String)
    fun release()

    interface OnThumbnailLoadedListener {
        fun onThumbnailLoaded(view: YouTubeThumbnailView, videoId: String)
        fun onThumbnailError(view: YouTubeThumbnailView, reason: ErrorReason)
    }

    enum class ErrorReason { NETWORK_ERROR, UNKNOWN }
}
