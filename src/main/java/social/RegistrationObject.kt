package social

/** The registration form's values. */
data class RegistrationObject(val email: String, val firstName: String, val lastName: String, val password: String)
