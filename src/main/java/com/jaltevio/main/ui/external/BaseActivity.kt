package com.jaltevio.main.ui.external

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's plain screens, which take their dependencies from the application component.
 */
abstract class BaseActivity : AppCompatActivity()
