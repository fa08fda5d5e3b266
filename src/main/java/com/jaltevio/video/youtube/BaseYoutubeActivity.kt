package com.jaltevio.video.youtube

import androidx.appcompat.app.AppCompatActivity

/** Base of the YouTube screen's activity, which hosts the player fragment. */
abstract class BaseYoutubeActivity : AppCompatActivity()
