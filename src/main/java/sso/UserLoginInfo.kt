package sso

/** The user a registration answers with. */
typealias UserLoginInfo = UserInfo
