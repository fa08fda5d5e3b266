package app.mapper

import sso.UserLoginInfo

/** Builds the registered user from what was submitted. */
fun interface RegisterMapper<T> {
    fun map(input: T): UserLoginInfo
}
