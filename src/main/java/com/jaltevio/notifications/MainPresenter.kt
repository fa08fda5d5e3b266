package com.jaltevio.notifications

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import component.AppComponent

/**
 * Base of the push deep-link screen: injects it before its onCreate runs.
 */
abstract class MainPresenter : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AppComponent.get(this).inject(this as UAirshipDeepLinkActivity)
        super.onCreate(savedInstanceState)
    }
}
