/*
 * Builds launcher shortcuts into the app. Tab shortcuts open MainActivity with a boolean extra
 * named after the tab, and topic shortcuts open a followed topic's screen. Every shortcut carries
 * the shortcut extra and the app logo icon. Topic shortcuts come as a Single that reads the
 * followed topics when subscribed.
 */
package launcher

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.graphics.drawable.IconCompat
import com.jaltevio.essexlive.R
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.topic.ui.single.SingleTopicActivity
import io.reactivex.Single
import repository.TopicRepository
import shortcuts.ShortcutsBuilder

/**
 * Launcher shortcuts: one per main tab, and one per followed topic.
 */
class ShortcutsFactory(private val context: Context, private val topicRepository: TopicRepository) {

    /**
     * Each tab string serves both as the extra set to true and as the shortcut id.
     */
    fun tabShortcuts(): List<ShortcutInfoCompat> = listOf(
        tabShortcut(".my_news", R.string.shortcut_my_news),
        tabShortcut(".discover", R.string.shortcut_discover),
        tabShortcut(".bookmarks", R.string.shortcut_bookmarks)
    )

    /**
     * Takes the first limit followed topics in the repository's order. limit must not be negative,
     * since take throws on it. With no topics followed, the list is empty.
     */
    fun topicShortcuts(limit: Int): Single<List<ShortcutInfoCompat>> =
        Single.fromCallable { topicRepository.getFollowedTopicsSync().take(limit) }
            .map { topics ->
                topics.map { topic ->
                    val intent = SingleTopicActivity.createIntent(context, topic.key, topic.name)
                        .setAction(Intent.ACTION_MAIN)
                        .putExtra(ShortcutsBuilder.EXTRA_SHORTCUT, true)
                    // The topic_ prefix keeps these ids apart from the tab ids, which start with a
                    // dot.
                    shortcut("topic_${topic.key}", topic.name, intent)
                }
            }

    private fun tabShortcut(tab: String, @StringRes label: Int): ShortcutInfoCompat {
        val intent = Intent(context, MainActivity::class.java)
            .setAction(Intent.ACTION_MAIN)
            .putExtra(tab, true)
            .putExtra(ShortcutsBuilder.EXTRA_SHORTCUT, true)
        return shortcut(tab, context.getString(label), intent)
    }

    /**
     * Sets only a short label; every shortcut uses the same app logo icon.
     */
    private fun shortcut(id: String, label: String, intent: Intent): ShortcutInfoCompat =
        ShortcutInfoCompat.Builder(context, id)
            .setShortLabel(label)
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_app_logo))
            .setIntent(intent)
            .build()
}
