/*
 * Builds NavDirections by hand from a global action id and a Bundle. The bundle's keys must match
 * the argument names the destination screens read.
 */
package navigationbase

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.essexlive.R

/** The nav graph's global actions, with their arguments as the destination screens read them. */
object NavigationDirections {

    /**
     * topicKey may be null, and it is still put in the bundle under topic_key.
     */
    fun article(articleUi: ArticleUi, topicKey: String?, withComments: Boolean): NavDirections =
        Directions(
            R.id.action_global_single_article,
            bundleOf("articleUi" to articleUi, "topic_key" to topicKey, "redirectToComments" to withComments)
        )

    fun topic(topicKey: String, activityTitle: String): NavDirections =
        Directions(R.id.action_global_topic_detail, bundleOf("topic_key" to topicKey, "activity_title" to activityTitle))

    private class Directions(override val actionId: Int, override val arguments: android.os.Bundle) : NavDirections
}
