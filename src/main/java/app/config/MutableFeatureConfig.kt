/*
 * Extends the read interface with writes and a switch that marks overrides.
 */
package app.config

interface MutableFeatureConfig : FeatureConfig {
    val isOverridden: Boolean
    fun setOverridden(override: Boolean)

    fun putString(featureFlag: String, value: String)
    fun putBoolean(featureFlag: String, value: Boolean)
}
