package notificationsapi

import android.app.Application

/**
 * The push service: start-up, the on/off switch and the channel's topic tags.
 */
interface AirshipRepository {
    fun initialize(application: Application)
    fun setNotificationsEnabled(enabled: Boolean)
    fun addTag(tag: String?)
    fun removeTag(tag: String?)
    fun setTags(tags: Set<String>)
    fun getChannelId(): String
}
