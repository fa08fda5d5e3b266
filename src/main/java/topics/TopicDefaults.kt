package topics

import com.jaltevio.domain.model.Topic

/** Stand-in values for topics. */
object TopicDefaults {
    /** A topic with no key: what an unknown topic reads as. */
    val EMPTY = Topic()
}
