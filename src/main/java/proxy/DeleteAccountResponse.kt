package proxy

/** The proxy's answer to an account deletion. */
data class DeleteAccountResponse(val success: Boolean?)
