/*
 * Hosts the photo gallery screen by inflating its layout; newIntent stores the chosen content and
 * topic name in the launching intent for the gallery fragment to read back.
 */
package com.jaltevio.gallery.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jaltevio.domain.model.Content
import com.jaltevio.gallery.databinding.ActivityPhotoGalleryBinding

class PhotoGalleryActivity : AppCompatActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityPhotoGalleryBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    companion object {
        /**
         * Creates an intent that opens the photo gallery for the given content.
         */
        fun newIntent(
            ctx: Context,
            content: Content?,
            topicName: String?
        ): Intent {
            // PhotoGalleryFragment.render reads both extras back under these exact keys and
            // requires each to be non-null.
            return Intent(ctx, PhotoGalleryActivity::class.java).apply {
                putExtra("PHOTO_GALLERY", content)
                putExtra("topic_name", topicName)
            }
        }
    }
}
