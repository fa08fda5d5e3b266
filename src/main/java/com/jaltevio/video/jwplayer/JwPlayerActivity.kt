/*
 * Shows the video player screen, whose layout container holds JwPlayerFragment, and offers the
 * back key to that fragment first so that leaving fullscreen comes before closing.
 */
package com.jaltevio.video.jwplayer

import android.os.Bundle
import android.view.KeyEvent
import com.jaltevio.main.ui.external.BaseActivity
import com.jaltevio.video.databinding.ActivityJwplayerBinding

class JwPlayerActivity : BaseActivity() {

    /**
     * NONE skips locking because binding is read only from main-thread callbacks, first in
     * onCreate.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) {
        ActivityJwplayerBinding.inflate(layoutInflater)
    }

    private val binding by bindingLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    /**
     * getFragment must find a JwPlayerFragment in the container. Any other key, or a back key the
     * fragment declines, goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        if (keyCode == KeyEvent.KEYCODE_BACK &&
            binding.fragmentContainer.getFragment<JwPlayerFragment>().handleBackPressed()
        ) {
            // here we want to consume the onBackPressed event without triggering onBack
            false
        } else {
            super.onKeyDown(keyCode, event)
        }

    override fun onBackPressed() {
        finish()
    }
}
