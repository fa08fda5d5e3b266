/*
 * A bottom-anchored dialog fragment that inflates fragment_deleted_account. show adds it with a
 * fixed tag, and onStart sizes and animates its window once the dialog exists. Its two buttons do
 * the same thing: both dismiss the dialog.
 */
package deleteaccount

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import auth.R
import databinding.FragmentDeletedAccountBinding
import viewbinding.viewBinding

class DeleteAccountDialog : DialogFragment(R.layout.fragment_deleted_account) {

    private val binding by viewBinding(FragmentDeletedAccountBinding::bind)

    companion object {
        private const val DELETED_TAG = "DELETED_ACCOUNT_TAG"

        fun show(fragmentManager: FragmentManager) {
            val dialog = DeleteAccountDialog()

            fragmentManager.beginTransaction().apply {
                setReorderingAllowed(true)
                // The tag stays the same on every call, so repeated calls add extra instances
                // under one tag.
                add(dialog, DELETED_TAG)
            }.commitAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart, not onViewCreated, because the dialog's window is created and attached
        // by then.
        applyDialogWindowLayout()
        dialog?.window?.setWindowAnimations(R.style.LoginDialogWindowAnimations)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    private fun applyDialogWindowLayout() {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            val optionalWidth = resources.getDimensionPixelSize(R.dimen.login_dialog_min_width)
            setLayout(
                if (optionalWidth == 0) ViewGroup.LayoutParams.MATCH_PARENT else optionalWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun bindClickListeners() {
        // Continue and Close both only dismiss; neither sends anything to the store.
        binding.btnContinue.setOnClickListener(::onContinueClicked)
        binding.btnClose.setOnClickListener(::onCloseClicked)
    }

    private fun onCloseClicked(view: View) {
       dismiss()
    }

    private fun onContinueClicked(view: View) {
        dismiss()
    }
}
