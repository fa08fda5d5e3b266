package com.jaltevio.auth.updatepassword

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.jaltevio.essexlive.R

/** Opened from a password reset link: the new password form, then the success page (nav_update_password). */
class UpdatePasswordActivity : AppCompatActivity(R.layout.activity_update_password) {

    val token: String get() = intent.getStringExtra(EXTRA_TOKEN).orEmpty()

    companion object {
        private const val EXTRA_TOKEN = "vtoken"

        fun newIntent(context: Context, token: String): Intent =
            Intent(context, UpdatePasswordActivity::class.java).putExtra(EXTRA_TOKEN, token)
    }
}
