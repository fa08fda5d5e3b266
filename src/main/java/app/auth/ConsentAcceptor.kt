/*
 * Sends acceptance of consent options and events to the consent profile endpoint and turns the
 * HTTP status into an SsoResult. buildConsentsBody turns a ConsentForms into a JSON body with an
 * Events array and a Data array. acceptConsents sends that body with the API key and access token.
 * parseResponse then reads the raw response.
 */
package app.auth

import android.content.Context
import app.auth3.R
import app.login.ConsentForms
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import sso.ApiError
import sso.SsoResult

class ConsentAcceptor(
    private val context: Context,
    private val remoteService: LoginRadiusRemoteService.Endpoints
) {
    fun acceptConsents(apiKey: String, accessToken: String, consents: ConsentForms): Observable<SsoResult<Boolean>> =
        remoteService.acceptConsents(
            LoginRadiusRemoteService.apiUrl + "identity/v2/auth/consent/profile",
            apiKey,
            accessToken,
            buildConsentsBody(consents)
        )
            .map { parseResponse(it) }

    /**
     * Every event and every consent id in the form is included. An empty form still sends both
     * arrays, left empty.
     */
    private fun buildConsentsBody(consents: ConsentForms): RequestBody {
        val acceptedConsentEvents = JsonArray().apply {
            consents.events.forEach {
                JsonObject().apply {
                    addProperty("Event", it.name)
                    addProperty("IsCustom", it.isCustom)
                }.also { add(it) }
            }
        }
        val consentOptions = JsonArray().apply {
            consents.consentsIds.forEach {
                JsonObject().apply {
                    addProperty("ConsentOptionId", it)
                    // IsAccepted goes out as the JSON string "true", not a boolean, because the
                    // value passed to addProperty is a String.
                    addProperty("IsAccepted", "true")
                }.also { add(it) }
            }
        }
        val body = JsonObject().apply {
            add("Events", acceptedConsentEvents)
            add("Data", consentOptions)
        }
        return body.toString().toRequestBody("application/json; charset=UTF-8".toMediaType())
    }

    /**
     * The body and the error body are read before the status check. ResponseBody.string() consumes
     * the stream, so each is read only once, here.
     */
    private fun parseResponse(responseBody: Response<ResponseBody>): SsoResult<Boolean> {
        val bodyMessage = responseBody.body()?.string()
        val errorBody = responseBody.errorBody()?.string()
        val bodyCode = responseBody.code()

        // Only status 200 counts as success. Any other code, such as 201 or 204, gives a failure
        // with code -2 and the no-connection message.
        return if (bodyCode == 200) {
            SsoResult.success(true)
        } else {
            // Details come from the body text, then the error body, then a generic fallback
            val apiError =
                ApiError.Builder(-2)
                    .message(context.getString(R.string.trinity_mirror_error_no_connection))
                    .details(
                        if (bodyMessage.isNullOrBlank()) {
                            if (errorBody.isNullOrBlank()) "unknown error" else errorBody
                        } else {
                            bodyMessage
                        }
                    )
                    .build()
            SsoResult.failure(apiError)
        }
    }
}
