package com.jaltevio.myaccount.ui.devoptions

import androidx.appcompat.app.AppCompatActivity

/** The developer options screen's base: a plain AppCompat activity. */
typealias BaseActivity = AppCompatActivity
