/*
 * Opens topic and NorvaDorActivity screens from an Activity, each with a right-to-left slide.
 * openSavedContent and openFollowedTopics start the same activity and differ only in the
 * FollowedItem type they pass.
 */
package navigation2

import android.app.Activity
import com.jaltevio.discover.ui.norvador.NorvaDorActivity
import com.jaltevio.essexlive.R
import com.jaltevio.topic.ui.single.SingleTopicActivity
import com.jaltevio.discover.data.FollowedItem
import navigation.NorvaDorNavigation

object NorvaDorNavigator : NorvaDorNavigation {

    override fun openTopic(activity: Activity, topicKey: String, topicName: String) {
        activity.apply {
            startActivity(SingleTopicActivity.createIntent(this, topicKey, topicName))
            // The slide override must follow startActivity to apply to that launch.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun openSavedContent(activity: Activity) {
        activity.apply {
            // Saved content is requested with the Author type.
            startActivity(NorvaDorActivity.createIntent(this, FollowedItem.Type.Author))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun openFollowedTopics(activity: Activity) {
        activity.apply {
            startActivity(NorvaDorActivity.createIntent(this, FollowedItem.Type.Topic))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}
