/*
 * Assembles a NotificationSettingsManager from the given Airship and topic repositories. It backs
 * the manager with a PrivacyPrefsStore over the same preferences file that AirshipRepositoryImpl
 * reads at take-off, so a stored choice reaches both.
 */
package com.jaltevio.notifications

import android.content.Context
import notificationsapi.AirshipRepository
import notificationsapi.NotificationsRepository
import repository.TopicRepository

class NotificationSettingsFactory {

    fun createNotificationSettings(
        context: Context,
        airshipRepository: AirshipRepository,
        topicRepository: TopicRepository
    ): NotificationsRepository {
        val notificationsRepository: NotificationsRepository = NotificationSettingsManager(
            context,
            airshipRepository,
            PrivacyPrefsStore(context),
            topicRepository
        )

        return notificationsRepository
    }
}
