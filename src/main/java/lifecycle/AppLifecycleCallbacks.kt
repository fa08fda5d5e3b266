/*
 * Counts up in onActivityStarted and down in onActivityStopped; isInForeground reads that count,
 * and every other callback does nothing.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts the started activities, so shared code can tell whether the app is in the foreground.
 */
class AppLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * When one activity opens another, the new one starts before the old one stops (1, then 2,
     * then 1), so isInForeground stays true across the switch.
     */
    private var startedActivities = 0

    val isInForeground: Boolean
        get() = startedActivities > 0

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
