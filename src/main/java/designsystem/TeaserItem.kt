package designsystem

import com.jaltevio.essexlive.R

/** Texts of the error snackbar. */
object TeaserItem {
    val trinity_mirror_error_generic_error = R.string.trinity_mirror_error_generic_error
}
