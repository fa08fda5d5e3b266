package alterel

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** The username (nickname) dialog, driven by AlteRelViewModel. */
class AlteRelDialog : DialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager) = AlteRelDialog().show(fragmentManager, "AlteRelDialog")
    }
}
