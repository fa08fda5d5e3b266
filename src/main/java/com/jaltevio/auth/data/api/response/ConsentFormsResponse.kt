/*
 * Holds the Gson model of the backend's consent configuration. It has a nullable list of forms,
 * each listing consent ids, and a list of named events flagged as custom or not.
 */
package com.jaltevio.auth.data.api.response

import com.google.gson.annotations.SerializedName

/** One consent form of the backend's consent configuration. */
class ConsentFormsResponse(
    @SerializedName("ConsentForms") val remoteConsentForms: List<RemoteConsentForm>?,
    @SerializedName("Events") val events: List<RemoteEvents>
) {
    /**
     * The contents property holds the JSON "Consents" array of each form.
     */
    class RemoteConsentForm(@SerializedName("Consents") val contents: List<RemoteConsent>) {
        class RemoteConsent(@SerializedName("ConsentId") val consentId: String)
    }

    class RemoteEvents(@SerializedName("IsCustom") val isCustom: Boolean, @SerializedName("Name") val name: String)
}
