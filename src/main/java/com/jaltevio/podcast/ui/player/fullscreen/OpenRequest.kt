package com.jaltevio.podcast.ui.player.fullscreen

import android.app.Activity

/** The player screen asking to be connected to the podcast service. */
class OpenRequest(val activity: Activity)
