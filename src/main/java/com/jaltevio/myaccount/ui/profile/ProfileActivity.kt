/*
 * Hosts the profile screen by setting its view binding's layout as content in onCreate;
 * ProfileFragment casts its host activity to this class.
 */
package com.jaltevio.myaccount.ui.profile

import android.os.Bundle
import com.jaltevio.myaccount.databinding.ActivityProfileBinding

class ProfileActivity : BaseProfileActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityProfileBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    companion object
}
