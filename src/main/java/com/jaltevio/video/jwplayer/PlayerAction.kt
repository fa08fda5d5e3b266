/*
 * Bootstrap actions for the JW Player executor, which answers Init by dispatching the licence.
 */
package com.jaltevio.video.jwplayer

sealed class PlayerAction {
    object Init : PlayerAction()
}
