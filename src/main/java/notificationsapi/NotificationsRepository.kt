package notificationsapi

import androidx.fragment.app.FragmentActivity
import io.reactivex.Completable

/**
 * The user's notification settings: the app's switch, the system permission and topic subscriptions.
 */
interface NotificationsRepository {
    fun setEnabled(enabled: Boolean)
    fun hasPermission(): Boolean
    fun requestPermission(activity: FragmentActivity, grantedAction: () -> Unit)
    fun isEnabled(): Boolean
    fun saveInitialTopicsAsync(): Completable
    fun updateTopicSubscription(key: String, unsubscribe: Boolean)
}
