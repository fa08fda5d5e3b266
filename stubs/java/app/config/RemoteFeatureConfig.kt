// Stand-in for the remote feature-config service (no registry serves it): at initialize it fetches the flags from the
// content server stand-in (GET <base URL>feature-config, answered from stubs/server/data/feature_config.json); a flag
// that does not arrive keeps its in-app default (FeatureConfig.Defaults.values). Values put through MutableFeatureConfig
// are kept in preferences and win while isOverridden is on.
package app.config

import android.content.Context
import android.content.SharedPreferences
import com.jaltevio.essexlive.BuildConfig
import com.jaltevio.essexlive.R
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.net.URL
import kotlin.concurrent.thread
import org.json.JSONObject
import timber.log.Timber

class RemoteFeatureConfig : MutableFeatureConfig {

    private var prefs: SharedPreferences? = null
    @Volatile private var fetched: Map<String, Any> = emptyMap()
    private val updates = BehaviorSubject.create<Any>()

    override val isOverridden: Boolean
        get() = prefs?.getBoolean(OVERRIDDEN, false) ?: false

    /** Fetches the flags in the background; observeUpdates emits once they (or the failure) arrive. */
    override fun initialize(context: Context, isCacheEnabled: Boolean) {
        prefs = context.getSharedPreferences("feature_config", Context.MODE_PRIVATE)
        thread(name = "feature-config") {
            runCatching {
                val baseUrl = BuildConfig.BASE_URL.ifEmpty { context.getString(R.string.base_url) }.trimEnd('/')
                val flags = JSONObject(URL("$baseUrl/feature-config").readText())
                fetched = flags.keys().asSequence().associateWith { flags.get(it) }
            }.onFailure { Timber.w(it, "Feature flags not fetched; the defaults apply") }
            updates.onNext(Unit)
        }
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
        return stored ?: fetched[key] ?: FeatureConfig.Defaults.values[key]
    }

    private fun edit(block: SharedPreferences.Editor.() -> Unit) {
        prefs?.edit()?.apply(block)?.apply()
        updates.onNext(Unit)
    }

    private companion object {
        const val OVERRIDDEN = "feature_config_overridden"
    }
}
