/*
 * Starts a video player screen from an Activity, using the JwPlayerFragment or YoutubeFragment
 * intent depending on which method is called. Both methods wrap the article, the optional topic
 * and the content in one VideoInput, so the player receives them together.
 */
package navigation2

import android.app.Activity
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.Topic
import com.jaltevio.video.jwplayer.JwPlayerFragment
import com.jaltevio.video.util.VideoInput
import com.jaltevio.video.youtube.YoutubeFragment
import navigation.VideoNavigation

object VideoNavigator : VideoNavigation {

    override fun openJwPlayer(activity: Activity, articleUi: ArticleUi, topic: Topic?, content: Content) {
        activity.startActivity(
            JwPlayerFragment.createIntent(
                activity,
                VideoInput(articleUi, topic, content)
            )
        )
    }

    override fun openYoutube(activity: Activity, articleUi: ArticleUi, topic: Topic?, content: Content) {
        activity.startActivity(
            YoutubeFragment.createIntent(
                activity,
                VideoInput(articleUi, topic, content)
            )
        )
    }
}
