/*
 * Exposes two sign-in layout resource ids as properties, so sign-in screens can refer to them
 * through this object.
 */
package sso

import com.jaltevio.essexlive.R

/** Layouts of the sign-in screens. */
object ViewLayouts {
    val jaltevio_sso_activity_login_email = R.layout.jaltevio_sso_activity_login_email
    val jaltevio_sso_activity_account_created = R.layout.jaltevio_sso_activity_account_created
}
