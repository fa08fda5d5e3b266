package common

/** Resending the verification email answers with no data. */
typealias EmailVerificationInfo = Unit
