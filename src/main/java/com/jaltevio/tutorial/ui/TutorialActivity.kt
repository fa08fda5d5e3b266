package com.jaltevio.tutorial.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jaltevio.essexlive.R

/**
 * The first-run tutorial: a welcome page, closed with its skip button.
 */
class TutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        findViewById<android.view.View>(R.id.btnTutorialSkip).setOnClickListener { finish() }
    }
}
