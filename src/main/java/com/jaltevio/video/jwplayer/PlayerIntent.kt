/*
 * Messages that the player store's reducer consumes. SetupPlayer carries a license string and
 * compares by it, so two setups with the same license are equal.
 */
package com.jaltevio.video.jwplayer

sealed class PlayerIntent {

    class SetupPlayer(val license: String) : PlayerIntent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is SetupPlayer) return false

            if (license != other.license) return false

            return true
        }

        override fun hashCode(): Int {
            return license.hashCode()
        }

        override fun toString(): String {
            return "SetupPlayer(license=$license)"
        }
    }
}
