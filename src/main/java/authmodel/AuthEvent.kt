package authmodel

/** Sign-in analytics values. */
object AuthEvent {
    /** How an account was registered. */
    enum class RegistrationSource { SSO }
}
