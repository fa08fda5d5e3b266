package com.jaltevio.sharedui.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The app's web view; the Android 5 inflation fix it was named for is not needed from API 24 on. */
open class LollipopFixedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs)
