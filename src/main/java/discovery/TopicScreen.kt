package discovery

import android.os.Bundle
import com.jaltevio.domain.model.Topic

/** A screen that can point out its add/remove-topic button. */
interface TopicScreen {
    /** False when the button is not on screen. */
    fun showAddRemoveTooltip(): Boolean
}

object TopicExtrasBuilder {
    /** The topic a feature was pointed out on, for its tracking. */
    fun build(topic: Topic?): Bundle = Bundle().apply {
        putString("topic_key", topic?.key)
        putString("topic_name", topic?.name)
    }
}
