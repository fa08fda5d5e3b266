/*
 * Defines the values the player store takes as intents. Events without parameters are singleton
 * objects, while the error, setup and progress events carry data. The three classes that carry
 * data hand-write value equality, hashing and string output, so two instances with equal fields
 * compare equal and hash alike.
 */
package com.jaltevio.video.jwplayer

import com.jaltevio.video.util.VideoInput

sealed class PlayerEffect {
    object PlayerReadyEffect : PlayerEffect()
    object VideoCompletedEffect : PlayerEffect()
    object VideoPausedEffect : PlayerEffect()
    object VideoDestroyedEffect : PlayerEffect()
    object VideoStoppedEffect : PlayerEffect()

    /**
     * Equality and hash depend only on message, and toString labels it OnVideoError rather than by
     * the class name.
     */
    class VideoErrorEffect(val message: String) : PlayerEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is VideoErrorEffect) return false

            if (message != other.message) return false

            return true
        }

        override fun hashCode(): Int {
            return message.hashCode()
        }

        override fun toString(): String {
            return "OnVideoError(message=$message)"
        }
    }

    class SetupPlayerEffect(val videoInput: VideoInput, val contentUrl: String) : PlayerEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is SetupPlayerEffect) return false

            if (videoInput != other.videoInput) return false
            if (contentUrl != other.contentUrl) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the two field hashes with the usual multiplier of 31, so hashes 2 and 5
            // give 31*2+5 = 67.
            var result = videoInput.hashCode()
            result = 31 * result + contentUrl.hashCode()
            return result
        }

        override fun toString(): String {
            return "SetupPlayer(videoInput=$videoInput, contentUrl=$contentUrl)"
        }
    }

    /**
     * Two progress effects are equal only when their videoMetadataId values match, and the hash of
     * an Int is the value itself.
     */
    class VideoProgressEffect(val videoMetadataId: Int) : PlayerEffect() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is VideoProgressEffect) return false

            if (videoMetadataId != other.videoMetadataId) return false

            return true
        }

        override fun hashCode(): Int {
            return videoMetadataId.hashCode()
        }

        override fun toString(): String {
            return "OnVideoProgress(videoMetadataId=$videoMetadataId)"
        }
    }
}
