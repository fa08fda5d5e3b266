package com.jaltevio.auth.forgotpassword.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.jaltevio.essexlive.R
import forgotpassword.nav.ForgotPasswordNavigatorImpl

/** The forgot-password flow (nav_forgot_password), opened with the email typed so far. */
class ForgotPasswordActivity : AppCompatActivity(R.layout.activity_forgot_password) {

    /** Kept across configuration changes; the pages set its NavController. */
    val navigator: ForgotPasswordNavigatorImpl by viewModels()

    val prefill: String get() = intent.getStringExtra("email").orEmpty()

    companion object {
        fun start(activity: Activity, prefill: String) {
            activity.startActivity(Intent(activity, ForgotPasswordActivity::class.java).putExtra("email", prefill))
        }
    }
}
