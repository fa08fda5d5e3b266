package social

import app.mapper.RegisterMapper
import sso.UserInfo

/** A new account is not verified until its email link is opened; its id comes with the first profile read. */
class RegistrationMapper : RegisterMapper<RegistrationObject> {
    override fun map(input: RegistrationObject) =
        UserInfo(null, null, input.email, null, input.firstName, input.lastName, null, false, false)
}
