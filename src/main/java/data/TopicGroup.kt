package data

import com.jaltevio.domain.model.Topic

/** A group of topics offered to follow, as the config lists them. */
data class TopicGroup(val key: String, val title: String, val topics: List<Topic>)
