package form

import authmodel.FormValue

/** What the registration form reports to its screen. */
interface RegisterFragmentListener {
    /** The user asked for the next step with these values. */
    fun onValuesUpdated(values: List<FormValue>)
    fun onRetryRequested()
}
