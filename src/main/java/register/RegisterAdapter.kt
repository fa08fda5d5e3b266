/*
 * Reads the email, first name, last name and password from the form values, with missing keys or
 * null values becoming "". It sends them as one registration through the LoginRadius repository on
 * the scheduler provider's threads. The callback's onRegistered receives either the first result
 * or a failure built from the mapped error.
 */
package register

import authmodel.FormValue
import authmodel.RegisterProcess
import callbacks.RegisterCallback
import javax.inject.Inject
import scheduling.SchedulerProvider
import social.AuthErrorMapper
import social.RegistrationObject
import sso.SsoResult
import app.ids2.AuthRepository as LoginRadiusRepository

/** Turns the registration form's values into the LoginRadius registration. */
class RegisterAdapter @Inject constructor(
    private val loginRadius: LoginRadiusRepository,
    private val errorMapper: AuthErrorMapper,
    private val schedulerProvider: SchedulerProvider
) : RegisterProcess {

    override fun register(inputValues: Map<String, FormValue>, callback: RegisterCallback) {
        fun value(name: String) = inputValues[name]?.value.orEmpty()
        val registration = RegistrationObject(
            email = value(RegisterFieldFactory.EMAIL),
            firstName = value(RegisterFieldFactory.FIRST_NAME),
            lastName = value(RegisterFieldFactory.LAST_NAME),
            password = value(RegisterFieldFactory.PASSWORD)
        )
        // firstOrError turns a stream that completes empty into an error, so that case also
        // reaches the callback as a failure.
        loginRadius.register(registration).firstOrError()
            .compose(schedulerProvider.singleTransformer())
            .subscribe({ callback.onRegistered(it) }, { callback.onRegistered(SsoResult.failure(errorMapper.map(it))) })
    }
}
