package com.jaltevio.domain.model.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import sso.UserInfo

/**
 * A change of sign-in state, with the user concerned and, for a sign-in, the screen that asked
 * for it.
 */
sealed class SsoEvent(val userInfo: UserInfo?, val origin: SsoEventOrigin? = null) {

    /** Every event that leaves a user signed in (auth3 and AuthorBioDialog match on it). */
    sealed class SignedIn(userInfo: UserInfo, origin: SsoEventOrigin? = null) : SsoEvent(userInfo, origin)
    sealed class SignedOut(userInfo: UserInfo?) : SsoEvent(userInfo)

    class LoggedIn(userInfo: UserInfo, origin: SsoEventOrigin) : SignedIn(userInfo, origin)
    class LoggedOut(userInfo: UserInfo?) : SignedOut(userInfo)
    class Registered(userInfo: UserInfo) : SignedIn(userInfo)
    class ProfileUpdated(userInfo: UserInfo) : SignedIn(userInfo)
    class UserInfoFetched(userInfo: UserInfo) : SignedIn(userInfo)
    class AccountVerified(userInfo: UserInfo) : SignedIn(userInfo)

    /** The element a sign-in prompt was opened from. */
    enum class Trigger { Article, Bio, List, Screen, Teaser }

    /** The feature that asked the user to sign in. */
    sealed class SsoEventOrigin : Parcelable {
        @Parcelize data class Authors(val trigger: Trigger) : SsoEventOrigin()
        @Parcelize data class Bookmarks(val trigger: Trigger) : SsoEventOrigin()
        @Parcelize data class Topics(val trigger: Trigger) : SsoEventOrigin()
        @Parcelize data object Comments : SsoEventOrigin()
        @Parcelize data object Puzzle : SsoEventOrigin()
        @Parcelize data object WelveRix : SsoEventOrigin()
        @Parcelize data object MyAccount : SsoEventOrigin()
    }

    companion object {
        fun loggedIn(userInfo: UserInfo, origin: SsoEventOrigin): SsoEvent = LoggedIn(userInfo, origin)
        fun loggedOut(userInfo: UserInfo?): SsoEvent = LoggedOut(userInfo)
        fun registered(userInfo: UserInfo): SsoEvent = Registered(userInfo)
        fun profileUpdated(userInfo: UserInfo): SsoEvent = ProfileUpdated(userInfo)
        fun userInfoFetched(userInfo: UserInfo): SsoEvent = UserInfoFetched(userInfo)
        fun accountVerified(userInfo: UserInfo): SsoEvent = AccountVerified(userInfo)
    }
}
