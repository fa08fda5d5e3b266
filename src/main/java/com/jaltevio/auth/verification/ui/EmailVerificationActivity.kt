package com.jaltevio.auth.verification.ui

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.jaltevio.essexlive.R

/** Opened from an email verification link; its pages (verify, errors, account created) are in nav_email_verification. */
class EmailVerificationActivity : AppCompatActivity(R.layout.activity_email_verification) {

    val token: String get() = intent.getStringExtra(EXTRA_TOKEN).orEmpty()

    companion object {
        private const val EXTRA_TOKEN = "vtoken"

        fun newIntent(context: Context, token: String): Intent =
            Intent(context, EmailVerificationActivity::class.java).putExtra(EXTRA_TOKEN, token)
    }
}
