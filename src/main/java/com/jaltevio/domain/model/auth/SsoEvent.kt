/*
 * Models sign-in changes as a sealed hierarchy that callers can branch on exhaustively with when.
 * SignedIn subclasses require a non-null user, while SignedOut ones accept null. The companion
 * factories return every case typed as the base SsoEvent. Origins are Parcelable so they can
 * travel in a Bundle, and as data classes and data objects they compare by value.
 */
package com.jaltevio.domain.model.auth

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import sso.UserInfo

/**
 * Sign-in state changes. [origin] is the place that asked for the sign-in (only [LoggedIn] has
 * one). Every [SignedIn] event carries the signed-in user.
 */
sealed class SsoEvent(val userInfo: UserInfo?, val origin: SsoEventOrigin? = null) {

    /**
     * The base field is nullable, but here UserInfo is non-null; origin defaults to null for every
     * subclass except LoggedIn, which must pass one.
     */
    sealed class SignedIn(userInfo: UserInfo, origin: SsoEventOrigin? = null) : SsoEvent(userInfo, origin)
    class LoggedIn(userInfo: UserInfo, origin: SsoEventOrigin) : SignedIn(userInfo, origin)
    class Registered(userInfo: UserInfo) : SignedIn(userInfo)
    class AccountVerified(userInfo: UserInfo) : SignedIn(userInfo)
    class ProfileUpdated(userInfo: UserInfo) : SignedIn(userInfo)
    class UserInfoFetched(userInfo: UserInfo) : SignedIn(userInfo)

    /**
     * Signed-out events accept a null user, unlike the signed-in branch.
     */
    sealed class SignedOut(userInfo: UserInfo?) : SsoEvent(userInfo)
    class LoggedOut(userInfo: UserInfo?) : SignedOut(userInfo)

    /** Where a sign-in was asked for; compared with == to resume the action after sign-in. */
    sealed class SsoEventOrigin : Parcelable {
        /**
         * These three carry a Trigger, so two origins match only when the trigger matches too:
         * Bookmarks(Trigger.Article) is not equal to Bookmarks(Trigger.List).
         */
        @Parcelize data class Bookmarks(val trigger: Trigger) : SsoEventOrigin()
        @Parcelize data class Authors(val trigger: Trigger) : SsoEventOrigin()
        @Parcelize data class Topics(val trigger: Trigger) : SsoEventOrigin()
        /**
         * Singleton origins with no trigger; as data objects they equal only their own type and
         * print a readable name.
         */
        @Parcelize data object Comments : SsoEventOrigin()
        @Parcelize data object Puzzle : SsoEventOrigin()
        @Parcelize data object WelveRix : SsoEventOrigin()
        @Parcelize data object MyAccount : SsoEventOrigin()
    }

    /**
     * The kind of UI element, within an origin's screen, that asked for the sign-in.
     */
    enum class Trigger { Article, Bio, List, Teaser, Screen }

    /**
     * Factories that return the base type, so callers do not depend on the concrete subclass.
     */
    companion object {
        fun loggedIn(userInfo: UserInfo, origin: SsoEventOrigin): SsoEvent = LoggedIn(userInfo, origin)
        fun registered(userInfo: UserInfo): SsoEvent = Registered(userInfo)
        fun accountVerified(userInfo: UserInfo): SsoEvent = AccountVerified(userInfo)
        fun profileUpdated(userInfo: UserInfo): SsoEvent = ProfileUpdated(userInfo)
        fun userInfoFetched(userInfo: UserInfo): SsoEvent = UserInfoFetched(userInfo)
        fun loggedOut(userInfo: UserInfo?): SsoEvent = LoggedOut(userInfo)
    }
}
