package navigation

import android.app.Activity
import android.net.Uri

/** Screens reached from the main screen and the article screens. */
interface ArticleNavigation {
    fun openTopic(activity: Activity, topicKey: String, topicName: String)
    fun openExternalLink(activity: Activity, uri: Uri)
    fun openMain(activity: Activity)
}
