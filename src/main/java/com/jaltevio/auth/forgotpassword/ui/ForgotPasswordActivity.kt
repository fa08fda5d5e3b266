package com.jaltevio.auth.forgotpassword.ui

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** The forgot-password flow, opened with the email typed so far. */
class ForgotPasswordActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Activity, prefill: String) {
            activity.startActivity(Intent(activity, ForgotPasswordActivity::class.java).putExtra("email", prefill))
        }
    }
}
