package social

import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import sso.AccountType
import sso.UserInfo

object ProfileMapper {
    /** The primary email (else the first one) is the user's email; the provider gives the linked account. */
    fun mapUltimateProfile(profile: LoginRadiusUltimateUserProfile, publicationName: String): UserInfo {
        val email = profile.email?.let { emails -> emails.firstOrNull { it.type == "Primary" } ?: emails.firstOrNull() }
        val accounts = listOfNotNull(AccountType.values().firstOrNull { it.name.equals(profile.provider, ignoreCase = true) })
        return UserInfo(profile.uid, null, email?.value, profile.userName, profile.firstName, profile.lastName, profile.imageUrl, profile.emailVerified, false, accounts)
    }
}
