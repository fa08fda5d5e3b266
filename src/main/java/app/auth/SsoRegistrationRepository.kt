/*
 * Registers a new user through the authentication SDK. buildRequestBody assembles the JSON profile
 * with a primary email, consent events, the accepted consent options and a custom field recording
 * the app package, and register2 sends it with a SOTT on each subscription. The SDK callback is
 * bridged into an Observable that emits one SsoResult. On success it carries a UserLoginInfo built
 * from the submitted registration data, not from the server response.
 */
package app.auth

import app.login.ConsentForms
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.register.RegisterResponse
import app.mapper.RegisterMapper
import sso.SsoConfig
import sso.SsoResult
import sso.UserLoginInfo
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import social.AuthErrorMapper
import social.RegistrationObject

class SsoRegistrationRepository(private val ssoConfig: SsoConfig) {

    private fun buildRequestBody(
        consents: ConsentForms,
        registrationObject: RegistrationObject
    ): JsonObject {

        // The email is sent as an array holding one object marked Primary.
        val emailInfoJsonArray = JsonArray()
        val emailInfoObject = JsonObject()
        emailInfoObject.addProperty("Type", "Primary")
        emailInfoObject.addProperty("Value", registrationObject.email)
        emailInfoJsonArray.add(emailInfoObject)
        val body = JsonObject()
        body.addProperty("firstname", registrationObject.firstName)
        body.addProperty("lastname", registrationObject.lastName)
        body.addProperty("password", registrationObject.password)
        body.add("Email", emailInfoJsonArray)

        val events = JsonArray()
        // Each consent event becomes an object with Event and IsCustom, and an empty event list
        // yields an empty Events array rather than a missing key.
        for (event in consents.events) {
            val eventObject = JsonObject()
            eventObject.addProperty("Event", event.name)
            eventObject.addProperty("IsCustom", event.isCustom)
            events.add(eventObject)
        }

        val data = JsonArray()
        for (consentsId in consents.consentsIds) {
            val consentObject = JsonObject()
            consentObject.addProperty("ConsentOptionId", consentsId)
            // IsAccepted is added as the string "true" for every listed option id, so the Data
            // array holds only accepted options.
            consentObject.addProperty("IsAccepted", "true")
            data.add(consentObject)
        }

        val consentsObject = JsonObject()
        consentsObject.add("Events", events)
        consentsObject.add("Data", data)

        val customFieldsObject = JsonObject()
        customFieldsObject.addProperty(
            "CustomRegistrationSource",
            "android://${ssoConfig.packageName}"
        )

        body.add("Consents", consentsObject)
        body.add("CustomFields", customFieldsObject)
        return body
    }

    fun register2(
        sott: String,
        consentForms: ConsentForms,
        registrationObject: RegistrationObject,
        errorMapper: AuthErrorMapper,
        registerMapper: RegisterMapper<RegistrationObject>
    ): Observable<SsoResult<UserLoginInfo>> {
        return Observable.create { emitter: ObservableEmitter<SsoResult<UserLoginInfo>> ->

            val authAPI = AuthenticationAPI()

            // The body is built inside create, so it is rebuilt on each subscription.
            authAPI
                .register(
                    QueryParams(),
                    sott,
                    buildRequestBody(consentForms, registrationObject),
                    object : AsyncHandler<RegisterResponse> {

                        // The response data is ignored, and registerMapper builds the result from
                        // the input object.
                        override fun onSuccess(data: RegisterResponse) {
                            emitter.onNext(
                                SsoResult.success(registerMapper.map(registrationObject))
                            )
                        }

                        override fun onFailure(
                            error: Throwable,
                            errorcode: String
                        ) {
                            emitter.onNext(
                                SsoResult.failure(errorMapper.map(error))
                            )
                        }
                    }
                )
        }
    }
}
