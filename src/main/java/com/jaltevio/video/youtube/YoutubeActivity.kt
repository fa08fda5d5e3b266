/*
 * Hosts the YouTube player screen in a layout inflated once, and closes itself outright when back
 * is pressed.
 */
package com.jaltevio.video.youtube

import android.os.Bundle
import databinding.YoutubeBinding

class YoutubeActivity : BaseYoutubeActivity() {
    /**
     * NONE skips locking, which holds as long as the binding is only touched on the main thread,
     * as onCreate does.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        YoutubeBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun onBackPressed() {
        finish()
    }
}
