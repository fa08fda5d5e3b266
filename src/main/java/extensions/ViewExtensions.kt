package extensions

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** Inflates [layout] with this group as parent, not attached. */
fun ViewGroup.inflate(@LayoutRes layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

/** True when there is no activity or it is finishing. */
fun isActivityFinishing(activity: Activity?): Boolean = activity == null || activity.isFinishing
