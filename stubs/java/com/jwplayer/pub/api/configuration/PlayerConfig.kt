// Stand-in for the JW Player SDK (not served by any registry): player setup, keeping the playlist URL given.
package com.jwplayer.pub.api.configuration

class PlayerConfig private constructor(val playlistUrl: String?) {
    class Builder {
        private var playlistUrl: String? = null

        fun playlistUrl(url: String?) = apply { playlistUrl = url }
        fun build() = PlayerConfig(playlistUrl)
    }
}
