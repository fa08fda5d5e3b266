package com.jaltevio.main.ui.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import component.AppComponent

/**
 * Base of the main screen: injects it from its own component before onCreate runs.
 */
abstract class BaseMainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val activity = this as MainActivity
        DaggerMainActivityComponent.factory().create(AppComponent.get(this), activity, activity).inject(activity)
        super.onCreate(savedInstanceState)
    }
}
