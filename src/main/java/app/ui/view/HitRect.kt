package app.ui.view

import android.graphics.Rect
import android.view.View

/** The view's hit rectangle in its parent's coordinates. */
fun View.getHitRect(): Rect = Rect().also { getHitRect(it) }
