/*
 * Opens topic, external-link and main screens from an Activity. Topic screens slide in from the
 * right, and openMain restarts the task with MainActivity.
 */
package navigation2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.jaltevio.essexlive.R
import com.jaltevio.main.ui.external.ExternalLinkActivity
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.topic.ui.single.SingleTopicActivity
import navigation.ArticleNavigation

object MainNavigator : ArticleNavigation {

    override fun openTopic(activity: Activity, topicKey: String, topicName: String) {
        activity.startActivity(SingleTopicActivity.createIntent(activity, topicKey, topicName))
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun openExternalLink(activity: Activity, uri: Uri) {
        // The intent is built with the application context, but the Activity starts it.
        activity.startActivity(ExternalLinkActivity.createIntent(uri.toString(), activity.applicationContext))
    }

    override fun openMain(activity: Activity) {
        Intent(activity, MainActivity::class.java).apply {
            // NEW_TASK together with CLEAR_TASK removes every activity in the task before
            // MainActivity starts, so back does not return to the caller.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }.also {
            activity.startActivity(it)
        }
    }
}
