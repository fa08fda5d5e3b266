/*
 * Shows a notice text under a title with a single OK button. newInstance() puts the text in the
 * arguments bundle, so a recreated dialog still shows it. An instance created without
 * newInstance() fails in requireArguments().
 */
package ssonoticedialog

import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltevio.essexlive.R

/** Tells the user why they were signed out. */
class SsoNoticeDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.sso_notice_title)
            .setMessage(requireArguments().getString(KEY_NOTICE))
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        private const val KEY_NOTICE = "notice"

        fun newInstance(notice: String) = SsoNoticeDialog().apply { arguments = bundleOf(KEY_NOTICE to notice) }
    }
}
