/*
 * Binds the My Account layout, whose root must be a LinearLayout. Every row, button and label is
 * looked up as a field when the binding is constructed. MyAccountFragment creates it in
 * onViewCreated and drops it in onDestroyView, and its render and helper methods show, hide and
 * fill these views.
 */
package com.jaltevio.myaccount.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.jaltevio.essexlive.R

/** The views of layout/fragment_my_account. */
class FragmentMyAccountBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val tlbMyAccount: Toolbar = rootView.findViewById(R.id.tlbMyAccount)
    val flSsoAccountContainer: View = rootView.findViewById(R.id.flSsoAccountContainer)
    val tvSsoEmail: TextView = rootView.findViewById(R.id.tvSsoEmail)
    val ivNotVerifiedIcon: ImageView = rootView.findViewById(R.id.ivNotVerifiedIcon)
    val tvSsoNotVerifiedLabel: TextView = rootView.findViewById(R.id.tvSsoNotVerifiedLabel)
    val btnLoginOrRegister: Button = rootView.findViewById(R.id.btnLoginOrRegister)
    val btnLogout: TextView = rootView.findViewById(R.id.btnLogout)
    val btnDeleteProfile: TextView = rootView.findViewById(R.id.btnDeleteProfile)
    val switchNotifications: SwitchCompat = rootView.findViewById(R.id.switchNotifications)
    val btnMyPrivacy: TextView = rootView.findViewById(R.id.btnMyPrivacy)
    val btnPrivacyPolicy: TextView = rootView.findViewById(R.id.btnPrivacyPolicy)
    val btnTermsAndConditions: TextView = rootView.findViewById(R.id.btnTermsAndConditions)
    val btnShare: TextView = rootView.findViewById(R.id.btnShare)
    val btnDevOptions: TextView = rootView.findViewById(R.id.btnDevOptions)
    /**
     * The tappable version row, separate from tvVersion, which only holds the version text.
     */
    val btnVersion: View = rootView.findViewById(R.id.btnVersion)
    val tvVersion: TextView = rootView.findViewById(R.id.tvVersion)

    /**
     * Narrows the return type of getRoot to LinearLayout.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The cast throws ClassCastException if the layout root is not a LinearLayout, so changing
         * the root type means changing this class.
         */
        fun bind(view: View) = FragmentMyAccountBinding(view as LinearLayout)
    }
}
