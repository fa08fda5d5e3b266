// Stand-in for the YouTube Android Player API (not served by any registry): an empty fragment whose initialization fails with SERVICE_MISSING.
package com.google.android.youtube.player

import android.app.Fragment
import android.os.Handler
import android.os.Looper

@Suppress("DEPRECATION")
class YouTubePlayerFragment : Fragment(), YouTubePlayer.Provider {
    override fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING) }
    }

    companion object {
        @JvmStatic
        fun newInstance() = YouTubePlayerFragment()
    }
}
