package navigation

import android.app.Activity

/** Screens opened from Discover and the followed-items lists. */
interface NorvaDorNavigation {
    fun openTopic(activity: Activity, topicKey: String, topicName: String)
    fun openSavedContent(activity: Activity)
    fun openFollowedTopics(activity: Activity)
}
