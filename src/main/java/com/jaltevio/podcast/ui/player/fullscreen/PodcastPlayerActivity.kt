package com.jaltevio.podcast.ui.player.fullscreen

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.podcast.binding.PodcastPlayerActivityBinding
import podcast2.PodcastsInitializer

/**
 * Hosts the full-screen podcast player under a toolbar with a back arrow.
 */
class PodcastPlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = PodcastPlayerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.navigationIcon = PodcastsInitializer.getConfig().arrowBackDrawable
        binding.toolbar.setNavigationOnClickListener { finish() }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.fcvPodcastPlayerFragment.id, PodcastPlayerFragment())
                .commit()
        }
    }

    /** A single-top reopen brings a new episode; the fragment reads it from the intent. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }
}
