package com.jaltevio.gallery.detail

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** The full-screen photo screen that hosts the pager. */
abstract class BaseDetailFragment(@LayoutRes layout: Int) : Fragment(layout)
