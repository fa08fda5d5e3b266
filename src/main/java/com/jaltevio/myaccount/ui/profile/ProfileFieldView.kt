/*
 * Inflates its row layout into itself, then fills in the label and value text and shows or hides
 * the icon and the reset button. The three public show calls all end in the same private step that
 * writes the label and the value. They differ only in which of the icon and the reset button they
 * reveal. Clicks on the reset button go to whatever listener was set last.
 */
package com.jaltevio.myaccount.ui.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.jaltevio.essexlive.R

/** One row of the profile details: an optional icon, the label and the value (or a password reset button). */
class ProfileFieldView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * This block must stay above the view properties: Kotlin runs init blocks and property
     * initialisers in source order, so the findViewById lookups below would fail if the layout
     * were not yet inflated.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_profile_field, this, true)
    }

    private val icon: ImageView = findViewById(R.id.trinity_mirror_profile_field_icon)
    private val desc: TextView = findViewById(R.id.trinity_mirror_profile_field_desc)
    private val valueText: TextView = findViewById(R.id.trinity_mirror_profile_field_value)
    private val resetButton: View = findViewById(R.id.trinity_mirror_profile_button_reset)

    /**
     * Reads back whatever text the value view holds, which is the mask for a password row.
     */
    val value: CharSequence get() = valueText.text

    fun showValue(value: String?, label: String) {
        // Hidden explicitly so that a row first filled by showValueWithIcon does not keep its old
        // icon.
        icon.isVisible = false
        show(value, label)
    }

    fun showValueWithIcon(@DrawableRes drawable: Int, value: String?, label: String) {
        icon.setImageResource(drawable)
        icon.isVisible = true
        show(value, label)
    }

    fun showPasswordField(@DrawableRes drawable: Int, label: String) {
        showValueWithIcon(drawable, "••••••••", label)
        // Only this call reveals the reset button; the other show calls leave its visibility as it
        // is.
        resetButton.isVisible = true
    }

    fun setOnResetClickListener(listener: View.OnClickListener) = resetButton.setOnClickListener(listener)

    private fun show(value: String?, label: String) {
        desc.text = label
        // A null value leaves the value view empty.
        valueText.text = value
    }
}
