// Stand-in for the LoginRadius SDK (not served by any registry): a user's profile.
package com.loginradius.androidsdk.response.userprofile

class LoginRadiusUltimateUserProfile(
    val uid: String?,
    val firstName: String?,
    val lastName: String?,
    val userName: String?,
    val email: List<Email>?,
    val emailVerified: Boolean = false,
    val imageUrl: String? = null,
    val provider: String? = null
) {
    class Email(val type: String?, val value: String?)
}
