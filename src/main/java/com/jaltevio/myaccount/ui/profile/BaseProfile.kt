package com.jaltevio.myaccount.ui.profile

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** The profile screen's bases: a plain AppCompat activity and a fragment with its layout. */
typealias BaseProfileActivity = AppCompatActivity
typealias BaseProfileFragment = Fragment
