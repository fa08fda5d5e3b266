package com.jaltevio.gallery.detail

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** A page of the full-screen photo pager. */
abstract class BasePageFragment(@LayoutRes layout: Int) : Fragment(layout)
