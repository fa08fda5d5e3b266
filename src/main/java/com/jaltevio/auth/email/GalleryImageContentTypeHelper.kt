package com.jaltevio.auth.email

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import di.auth.AuthComponent
import registry.ComponentRegistry

/** Base of the sign-in screens: fills the screen's injected fields before its onCreate runs. */
abstract class GalleryImageContentTypeHelper : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val component = ComponentRegistry.get(AuthComponent::class.java)
        if (this is LoginEmailActivity) component.inject(this)
        if (this is RegisterEmailActivity) component.inject(this)
        super.onCreate(savedInstanceState)
    }
}
