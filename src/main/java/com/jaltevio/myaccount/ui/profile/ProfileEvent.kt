/*
 * Each case carries what the view model needs to act on it: an email and an activity for a reset,
 * a fragment manager for ChangeAvatar.
 */
package com.jaltevio.myaccount.ui.profile

import android.app.Activity
import androidx.fragment.app.FragmentManager

/** The user's actions on the profile screen. */
sealed class ProfileEvent {
    object Back : ProfileEvent()
    data class ResetPassword(val email: String, val activity: Activity) : ProfileEvent()
    data class ChangeAvatar(val fragmentManager: FragmentManager) : ProfileEvent()
}
