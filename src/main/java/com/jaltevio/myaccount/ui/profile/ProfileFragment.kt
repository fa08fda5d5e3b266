/*
 * Renders profile view states from ProfileViewModel and sends user actions back to it as
 * ProfileEvent values. When its view is created, the fragment binds itself to the view model with
 * the view lifecycle, then sets up the toolbar, the card surface and the click listeners. Clicks
 * are pushed into a publish subject, and events() lets observers subscribe to it. When there is no
 * avatar URL, a default image view replaces the bound avatar view and the linked accounts view is
 * anchored under it; otherwise Glide loads the URL.
 */
@file:OptIn(com.arkivanov.mvikotlin.core.utils.internal.InternalMviKotlinApi::class)

package com.jaltevio.myaccount.ui.profile

import sso.ApiError
import sso.UserInfo
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import com.arkivanov.essenty.lifecycle.essentyLifecycle
import com.google.android.material.elevation.ElevationOverlayProvider
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentProfileBinding
import viewbinding.viewBinding
import com.bumptech.glide.Glide
import logging.Logger
import com.arkivanov.mvikotlin.core.view.ViewEvents as EventSource
import com.arkivanov.mvikotlin.core.view.ViewRenderer
import com.arkivanov.mvikotlin.core.rx.Disposable
import com.arkivanov.mvikotlin.core.rx.Observer
import com.arkivanov.mvikotlin.core.rx.internal.Subject
import com.arkivanov.mvikotlin.core.rx.internal.PublishSubject as publishSubject
import app.util.ThemeUtils

class ProfileFragment : BaseProfileFragment(R.layout.fragment_profile), ViewRenderer<ProfileContract.ViewState>,
    EventSource<ProfileEvent> {
    private val binding by viewBinding(FragmentProfileBinding::bind)
    /**
     * A publish subject keeps no history, so each event reaches only the observers subscribed when
     * sendEvent runs.
     */
    private val relay: Subject<ProfileEvent> = publishSubject()
    private val viewModel: ProfileViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding uses the view lifecycle, not the fragment lifecycle, so it follows each
        // recreation of the view.
        viewModel.bind(this, viewLifecycleOwner.essentyLifecycle())
        setupView()
    }

    override fun render(model: ProfileContract.ViewState) {
        when (model) {
            ProfileContract.ViewState.Loading -> {
                // Nothing is shown while loading
            }
            is ProfileContract.ViewState.Loaded -> bindProfile(model.info)
            // Closed finishes the whole host activity rather than removing only this fragment.
            ProfileContract.ViewState.Closed -> requireActivity().finish()
        }
    }

    fun handleSideEffect(sideEffect: ProfileContract.SideEffect) {
        when (sideEffect) {
            is ProfileContract.SideEffect.ShowError -> showError(sideEffect.error)
            ProfileContract.SideEffect.Back -> requireActivity().onBackPressed()
            is ProfileContract.SideEffect.Navigate -> startActivity(sideEffect.intent)
        }
    }

    private fun setupView() {
        setupToolbar()
        applySurfaceStyle()
        setupListeners()
    }

    private fun setupToolbar() {
        // The host must be a ProfileActivity; any other host makes this cast throw
        // ClassCastException.
        val activity = activity as ProfileActivity
        activity.setSupportActionBar(binding.tlbProfile)
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // An empty title leaves only the up icon on the toolbar.
        activity.supportActionBar!!.title = ""
        ThemeUtils.tintToolbarIcons(binding.tlbProfile)
    }

    private fun setupListeners() {
        binding.tlbProfile.setNavigationOnClickListener { sendEvent(ProfileEvent.Back) }
        binding.profileDetails.fieldPassword.setOnResetClickListener {
            sendEvent(
                ProfileEvent.ResetPassword(
                    email = binding.profileDetails.fieldEmail.value.toString(),
                    activity = requireActivity()
                )
            )
        }
        binding.profileDetails.btnChangeAvatar.setOnClickListener {
            sendEvent(ProfileEvent.ChangeAvatar(fragmentManager = childFragmentManager))
        }
    }

    /**
     * Fills each details field from UserInfo with a fixed label; the password field gets no value,
     * only its icon and label, and the avatar is loaded last.
     */
    private fun bindProfile(info: UserInfo) {
        binding.profileDetails.fieldUserName.showValueWithIcon(R.drawable.ic_profile_field_account, info.userName, "User Name")
        binding.profileDetails.fieldFirstName.showValue(info.firstName, "First Name")
        binding.profileDetails.fieldLastName.showValue(info.lastName, "Last Name")
        binding.profileDetails.fieldEmail.showValueWithIcon(R.drawable.ic_profile_field_mail, info.email, "E-Mail")
        binding.profileDetails.fieldPassword.showPasswordField(R.drawable.ic_profile_field_password, "Password")
        binding.linkedAccounts.setAccounts(info.accounts)
        loadAvatar(info.avatarUrl)
    }

    private fun showError(error: ApiError) {
        Logger.log("onError: " + error.message)
        // The error message is shown in the first-name field; the other fields are left as they
        // were.
        binding.profileDetails.fieldFirstName.showValue("Could not load user info.", "Unexpected error")
    }

    // Helper methods
    private fun loadAvatar(url: String?) {
        // This is null while no view with this id is in the container, so the first fallback
        // creates one.
        val defaultView = binding.avatarContainer.findViewById<ImageView>(R.id.trinity_mirror_profile_default_avatar)
        if (url.isNullOrEmpty()) {
            val view = defaultView ?: createDefaultAvatarView()
            view.setImageResource(R.drawable.ic_profile_default_avatar)
            // With a null URL, the first call creates the view and swaps it in; a later null URL
            // reuses it and skips the swap.
            if (defaultView == null) replaceAvatarView(view, createAvatarLayoutParams())
        } else {
            // With a URL, Glide crops the image to a circle and draws it into the swapped-in
            // default view if one exists, else into imgAvatar.
            Glide.with(requireContext())
                .load(url)
                .placeholder(-1)
                .circleCrop()
                .into(defaultView ?: binding.imgAvatar)
        }
    }

    private fun createDefaultAvatarView(): ImageView {
        return AppCompatImageView(requireActivity()).apply {
            // loadAvatar looks up this same id and linkedAccounts is anchored to it, so later
            // calls find this view.
            id = R.id.trinity_mirror_profile_default_avatar
            fitsSystemWindows = true
        }
    }

    private fun createAvatarLayoutParams(): CoordinatorLayout.LayoutParams {
        val size = resources.getDimensionPixelSize(R.dimen.trinity_mirror_profile_default_avatar_size)
        return CoordinatorLayout.LayoutParams(size, size).apply {
            gravity = Gravity.CENTER
        }
    }

    private fun replaceAvatarView(view: ImageView, params: CoordinatorLayout.LayoutParams) {
        // imgAvatar leaves the container here, so later URL loads draw into the view found by id
        // instead.
        binding.avatarContainer.removeView(binding.imgAvatar)
        // Index 0 puts the new view first among the container's children, so it draws beneath the
        // others.
        binding.avatarContainer.addView(view, 0, params)

        // Adjust layout of dependent views after replacement
        val containerParams = binding.linkedAccounts.layoutParams as CoordinatorLayout.LayoutParams
        // The linked accounts view is anchored to the bottom centre of the new avatar view.
        containerParams.setAnchorId(R.id.trinity_mirror_profile_default_avatar)
        containerParams.anchorGravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
    }

    private fun hasAvatarMargins(): Boolean {
        val params = binding.profileDetails.detailsCard.layoutParams as CoordinatorLayout.LayoutParams
        // Both margins must be positive; with either margin at zero, applySurfaceStyle leaves the
        // card unchanged.
        return params.marginStart > 0 && params.marginEnd > 0
    }

    private fun applySurfaceStyle() {
        if (!hasAvatarMargins()) return

        // In dark mode the card gets the theme surface colour with the 8dp elevation overlay
        // blended in, and no elevation is set. In light mode it gets the plain surface colour and
        // a real 8dp elevation.
        if (ThemeUtils.isDarkMode(requireContext())) {
            val elevation = dpToPx(8f)
            val surfaceColor = ElevationOverlayProvider(requireContext())
                .compositeOverlayWithThemeSurfaceColorIfNeeded(elevation)
            binding.profileDetails.detailsCard.setBackgroundColor(surfaceColor)
        } else {
            binding.profileDetails.detailsCard.setBackgroundColor(
                ThemeUtils.resolveThemeColor(requireContext(), R.attr.colorSurface)
            )
            binding.profileDetails.detailsCard.elevation = dpToPx(8f)
        }
    }

    private fun dpToPx(dp: Float): Float {
        // Scales by display density, so 8dp at density 2.0 gives 16f pixels.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    /**
     * Public, so code outside this class can push events too; each one goes only to the relay's
     * current observers.
     */
    fun sendEvent(event: ProfileEvent) {
        relay.onNext(event)
    }

    override fun events(observer: Observer<ProfileEvent>): Disposable {
        // Each call adds another observer to the same relay; disposing the returned Disposable
        // detaches only that observer.
        return relay.subscribe(observer)
    }
}
