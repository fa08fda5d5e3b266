package fragment

import androidx.fragment.app.Fragment

/** True when the fragment has no view to update: detached, view gone or its activity finishing. */
fun Fragment.isUnavailable(): Boolean = !isAdded || view == null || activity?.isFinishing != false
