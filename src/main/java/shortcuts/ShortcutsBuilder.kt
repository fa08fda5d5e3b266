/*
 * Publishes dynamic launcher shortcuts. registerShortcuts() sets the tab shortcuts alone.
 * updateShortcuts() fetches topic shortcuts on the IO scheduler, then replaces the whole set with
 * the tabs followed by the topics. The tab list is built once per instance from the factory, and
 * both calls use it.
 */
package shortcuts

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutManagerCompat
import launcher.ShortcutsFactory
import logging.Logger
import scheduling.SchedulerProvider

/**
 * Publishes the launcher shortcuts: the tab shortcuts, then the followed topics in the slots left.
 */
class ShortcutsBuilder(
    private val context: Context,
    private val factory: ShortcutsFactory,
    private val schedulerProvider: SchedulerProvider
) {

    private val tabShortcuts = factory.tabShortcuts()

    fun registerShortcuts() {
        ShortcutManagerCompat.setDynamicShortcuts(context, tabShortcuts)
    }

    @SuppressLint("CheckResult")
    fun updateShortcuts() {
        // Topic shortcuts get only the slots the tabs leave: a limit of 5 with 3 tabs gives 2, and
        // a negative result is clamped to 0.
        val slots = ShortcutManagerCompat.getMaxShortcutCountPerActivity(context) - tabShortcuts.size
        factory.topicShortcuts(slots.coerceAtLeast(0))
            .subscribeOn(schedulerProvider.ioScheduler())
            .subscribe(
                { ShortcutManagerCompat.setDynamicShortcuts(context, tabShortcuts + it) },
                { Logger.logException(it) }
            )
    }

    companion object {
        const val EXTRA_SHORTCUT = ".shortcut"

        @JvmStatic
        fun isShortcutIntent(intent: Intent): Boolean = intent.getBooleanExtra(EXTRA_SHORTCUT, false)
    }
}
