package com.jaltevio.auth.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.jaltevio.domain.model.auth.SsoEvent

/** The sign-in hub (social providers, email sign-in and registration). */
class LoginOrRegisterActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, from: SsoEvent.SsoEventOrigin) {
            val intent = Intent(context, LoginOrRegisterActivity::class.java).putExtra("sso_origin", from)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
