/*
 * Builds the remote config screen at runtime: a switch for the override flag, one switch per
 * teaser flag key, and a label and radio group per leaderboard ad position key. Each control
 * starts from the value the mutable feature config returns and writes back on every change, with
 * no save step.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.config.FeatureConfig
import com.jaltevio.essexlive.R
import di.devoptions.DevOptionsComponent
import registry.ComponentRegistry

/**
 * Writes the feature config: whether local values override the remote ones, the teaser flags, and a value from each
 * listed choice. Each row shows the value the app reads now.
 */
class RemoteConfigFragment : Fragment(R.layout.fragment_remote_config) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fetched from the registered DevOptionsComponent each time the view is created.
        val config = ComponentRegistry.get(DevOptionsComponent::class.java).mutableFeatureConfig()
        view.findViewById<SwitchCompat>(R.id.switchRemoteConfigOverride).run {
            isChecked = config.isOverridden
            setOnCheckedChangeListener { _, checked -> config.setOverridden(checked) }
        }
        val rows = view.findViewById<LinearLayout>(R.id.llRemoteConfigFlags)
        // Rows are appended to the layout's container; each view creation inflates a fresh layout,
        // so they do not pile up.
        for (key in FeatureConfig.TEASER_FLAG_KEYS) {
            rows.addView(SwitchCompat(requireContext()).apply {
                text = key
                isChecked = config.getBoolean(key)
                setOnCheckedChangeListener { _, checked -> config.putBoolean(key, checked) }
            })
        }
        for ((key, choices) in FeatureConfig.LEADERBOARD_AD_POSITIONS) {
            rows.addView(TextView(requireContext()).apply { text = key })
            rows.addView(RadioGroup(requireContext()).apply {
                for (choice in choices) {
                    // generateViewId gives each button a distinct id for the RadioGroup to track.
                    // The check is set before the group's listener exists, so it writes nothing.
                    addView(RadioButton(context).apply { id = View.generateViewId(); text = choice; isChecked = config.getString(key) == choice })
                }
                // The chosen button's text is stored as the string, so each choice label is the
                // config value itself.
                setOnCheckedChangeListener { group, id -> config.putString(key, group.findViewById<RadioButton>(id).text.toString()) }
            })
        }
    }
}
