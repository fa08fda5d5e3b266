// Stand-in for Urban Airship (not served by any registry): a channel with an id made once and a tag set kept in memory, each change written to the Android log under the tag "Airship".
package com.urbanairship.channel

import android.util.Log
import java.util.UUID

class AirshipChannel {
    val id: String = UUID.randomUUID().toString()
    private val tagSet = LinkedHashSet<String>()

    fun setTags(tags: Set<String>) {
        synchronized(tagSet) { tagSet.clear(); tagSet.addAll(tags); log() }
    }

    fun editTags() = TagEditor(this)

    internal fun update(added: Set<String>, removed: Set<String>) {
        synchronized(tagSet) { tagSet.removeAll(removed); tagSet.addAll(added); log() }
    }

    private fun log() = Log.i("Airship", "channel tags: $tagSet")
}

/** Collects changes; apply() writes them to the channel. */
class TagEditor internal constructor(private val channel: AirshipChannel) {
    private val added = LinkedHashSet<String>()
    private val removed = LinkedHashSet<String>()

    fun addTag(tag: String): TagEditor {
        removed.remove(tag); added.add(tag); return this
    }

    fun removeTag(tag: String): TagEditor {
        added.remove(tag); removed.add(tag); return this
    }

    fun apply() = channel.update(added, removed)
}
