package sso

import com.jaltevio.essexlive.R

/** Texts of the sign-in screens. */
object ViewStrings {
    val trinity_mirror_login = R.string.trinity_mirror_login
    val trinity_mirror_account_created_resending = R.string.trinity_mirror_account_created_resending
}
