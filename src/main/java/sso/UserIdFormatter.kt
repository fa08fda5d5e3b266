package sso

import java.security.MessageDigest

/**
 * Hashes the user id (SHA-256, hex) for analytics, so the raw id is not sent. No id gives null.
 */
object UserIdFormatter {
    fun format(userInfo: UserInfo): String? = userInfo.userId?.takeIf { it.isNotEmpty() }?.let { id ->
        MessageDigest.getInstance("SHA-256").digest(id.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
