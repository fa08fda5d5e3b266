package com.jaltevio.auth.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** The sign-in screens' full-width action button. */
class SocialButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MaterialButton(context, attrs)
