/*
 * Declares a sealed command type whose only case carries a license string.
 */
package com.jaltevio.video.youtube

sealed class PlayerCommand {
    data class SetupPlayer(val license: String) : PlayerCommand()
}
