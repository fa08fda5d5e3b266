package app.config

import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * FeatureConfig over in-app defaults ([FeatureConfig.Defaults.values]); values put through
 * [MutableFeatureConfig] are kept in preferences and win while [isOverridden] is on.
 */
class LocalFeatureConfig : MutableFeatureConfig {

    private var prefs: SharedPreferences? = null
    private val updates = BehaviorSubject.create<Any>()

    override val isOverridden: Boolean
        get() = prefs?.getBoolean(OVERRIDDEN, false) ?: false

    override fun initialize(context: Context, isCacheEnabled: Boolean) {
        prefs = context.getSharedPreferences("feature_config", Context.MODE_PRIVATE)
        updates.onNext(Unit)
    }

    override fun setOverridden(override: Boolean) = edit { putBoolean(OVERRIDDEN, override) }

    override fun putString(featureFlag: String, value: String) = edit { putString(featureFlag, value) }

    override fun putBoolean(featureFlag: String, value: Boolean) = edit { putBoolean(featureFlag, value) }

    override fun getString(key: String, defaultValue: String): String =
        value(key)?.toString() ?: defaultValue

    override fun getBoolean(key: String): Boolean = value(key)?.toString().toBoolean()

    override fun getLong(key: String): Long = value(key)?.toString()?.toLongOrNull() ?: 0L

    override fun observeUpdates(): Observable<Any> = updates.hide()

    private fun value(key: String): Any? {
        val stored = prefs?.takeIf { isOverridden && it.contains(key) }?.all?.get(key)
        return stored ?: FeatureConfig.Defaults.values[key]
    }

    private fun edit(block: SharedPreferences.Editor.() -> Unit) {
        prefs?.edit()?.apply(block)?.apply()
        updates.onNext(Unit)
    }

    private companion object {
        const val OVERRIDDEN = "feature_config_overridden"
    }
}
