/*
 * Defines the read interface for app feature flags and the in-app defaults used for them. Callers
 * run initialize first, then read flags by key as String, Boolean or Long, and may observe change
 * notifications. The companion holds the default values plus fixed key lists.
 */
package app.config

import android.content.Context
import io.reactivex.Observable

interface FeatureConfig {
    fun initialize(context: Context, isCacheEnabled: Boolean)
    /**
     * The default of "" is used when a caller omits the fallback.
     */
    fun getString(key: String, defaultValue: String = ""): String
    fun getBoolean(key: String): Boolean
    fun getLong(key: String): Long
    fun observeUpdates(): Observable<Any>

    companion object Defaults {
        // A getter, so each access builds a new list rather than sharing one stored instance.
        val TEASER_FLAG_KEYS: List<String>
            get() = listOf(
                "enable_tap_tag_teasers",
                "enable_teaser_comments"
            )

        // Maps a flag key to the values it may take; for example, "leaderboard_ads_position" has
        // the default "top", which is one of the three allowed values.
        val LEADERBOARD_AD_POSITIONS: Map<String, List<String>>
            get() = mapOf(
                "leaderboard_ads_position" to listOf("none", "top", "bottom")
            )

        /** The in-app value of every flag, used until (and unless) it is overridden. */
        val values: Map<String, Any> = mapOf(
            "enable_tap_tag_teasers" to true,
            "enable_teaser_comments" to true,
            "enable_subscription" to false,
            "top_stories_articles_count" to 100L,
            "leaderboard_ads_position" to "top"
        )

        /** The Boolean flags. */
        fun keys(): List<String> = values.filterValues { it is Boolean }.keys.toList()
    }
}
