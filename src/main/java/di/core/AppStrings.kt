package di.core

import com.jaltevio.essexlive.R

/** Texts of the account screens. */
object AppStrings {
    val share_app_text = R.string.share_app_text
}
