/*
 * Keeps the user's notification choice, the Android permission and the Airship topic tags in step.
 * The stored flag is written before Airship is told, and isEnabled needs both the flag and the
 * permission. Topic subscriptions map one to one onto Airship tags: saveInitialTopicsAsync
 * replaces the tag set with every topic key, while updateTopicSubscription adds or removes a
 * single key.
 */
package com.jaltevio.notifications

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.jaltevio.domain.model.Topic
import io.reactivex.Completable
import logging.Logger
import notificationsapi.AirshipRepository
import notificationsapi.NotificationsRepository
import notificationsapi.PrivacyPrefs
import repository.TopicRepository

class NotificationSettingsManager(
    private val context: Context,
    private val airshipRepository: AirshipRepository,
    private val privacyPrefs: PrivacyPrefs,
    private val topicRepository: TopicRepository
) : NotificationsRepository {

    override fun setEnabled(enabled: Boolean) {
        Logger.instance.info("Notifications enabled=%s", enabled)
        privacyPrefs.setNotificationsEnabled(enabled)
        airshipRepository.setNotificationsEnabled(enabled)
    }

    /**
     * Below Android 13, notifications need no runtime permission, so the answer is always true.
     */
    override fun hasPermission(): Boolean = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        true
    } else {
        val result = ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS)
        val permissionGranted = result == PackageManager.PERMISSION_GRANTED
        permissionGranted
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    override fun requestPermission(activity: FragmentActivity, grantedAction: () -> Unit) {
        if (!hasPermission()) {
            lateinit var launcher: ActivityResultLauncher<String>
            launcher = activity.activityResultRegistry.register(
                "notification_permission",
                ActivityResultContracts.RequestPermission()
            ) { granted ->
                launcher.unregister()
                if (granted) {
                    grantedAction.invoke()
                }
            }
            launcher.launch(POST_NOTIFICATIONS)
        }
    }

    override fun isEnabled(): Boolean {
        return privacyPrefs.isNotificationsEnabled() && hasPermission()
    }

    override fun saveInitialTopicsAsync(): Completable {
        // The action blocks on the topic fetch, so subscribe to it on a worker scheduler.
        return Completable.fromAction {
            saveInitialTopicsSync()
        }
    }

    @WorkerThread
    private fun saveInitialTopicsSync() {
        val tags: Set<String> = getTopicIds()
        airshipRepository.setTags(tags)
    }

    private fun getTopicIds(): Set<String> {
        // Duplicate keys collapse in the set; for example, topics a, b, a give the tags {a, b}.
        return getTopics().asSequence()
                .map { topic -> topic.key }
                .toSet()
    }

    /**
     * A failed fetch becomes an empty list, so the channel is then given an empty tag set instead
     * of an error.
     */
    private fun getTopics(): List<Topic> {
        return topicRepository
                .getTopics()
                .onErrorReturn { emptyTopicsOnError(it) }
                .blockingGet()
    }

    private fun emptyTopicsOnError(it: Throwable): List<Topic> {
        return emptyList()
    }

    @WorkerThread
    override fun updateTopicSubscription(key: String, unsubscribe: Boolean) {
        if (unsubscribe) {
            airshipRepository.removeTag(key)
        } else {
            airshipRepository.addTag(key)
        }
    }
}
