/*
 * Binds the profile layout. The toolbar and avatar views are resolved from the root, and the
 * editable fields from the included details card through a nested binding. All lookups happen at
 * construction, so bind must receive the fully inflated view.
 */
package com.jaltevio.myaccount.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.jaltevio.essexlive.R
import com.jaltevio.myaccount.ui.profile.LinkedAccountsView
import com.jaltevio.myaccount.ui.profile.ProfileFieldView

/** The views of layout/fragment_profile and its included profile details card. */
class FragmentProfileBinding private constructor(private val rootView: View) : ViewBinding {
    val tlbProfile: Toolbar = rootView.findViewById(R.id.tlbProfile)
    /**
     * These ids must match the layout's ids exactly, as the layout defines them.
     */
    val avatarContainer: CoordinatorLayout = rootView.findViewById(R.id.trinity_mirror_profile_avatar_container)
    val imgAvatar: ImageView = rootView.findViewById(R.id.trinity_mirror_profile_avatar)
    val linkedAccounts: LinkedAccountsView = rootView.findViewById(R.id.trinity_mirror_profile_accounts)
    /**
     * The card is found by the include's id and then searched for its own fields; if that lookup
     * returns null, the nested constructor fails.
     */
    val profileDetails = ProfileDetailsBinding(rootView.findViewById(R.id.trinity_mirror_profile_content))

    override fun getRoot(): View = rootView

    /**
     * Holds the card view so its fields read as profileDetails.fieldEmail and so on.
     */
    class ProfileDetailsBinding(val detailsCard: View) {
        val fieldUserName: ProfileFieldView = detailsCard.findViewById(R.id.fieldUserName)
        val fieldFirstName: ProfileFieldView = detailsCard.findViewById(R.id.fieldFirstName)
        val fieldLastName: ProfileFieldView = detailsCard.findViewById(R.id.fieldLastName)
        val fieldEmail: ProfileFieldView = detailsCard.findViewById(R.id.fieldEmail)
        val fieldPassword: ProfileFieldView = detailsCard.findViewById(R.id.fieldPassword)
        val btnChangeAvatar: Button = detailsCard.findViewById(R.id.btnChangeAvatar)
    }

    companion object {
        fun bind(view: View) = FragmentProfileBinding(view)
    }
}
