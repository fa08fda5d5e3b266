/*
 * Loads the active consent forms from the config URL and flattens them into one ConsentForms.
 * mapConsents walks the response list twice, once for consent ids and once for events. It keeps
 * the order the entries arrive in.
 */
package app.auth

import android.net.Uri
import app.login.ConsentForms
import com.jaltevio.auth.data.api.LoginRadiusRemoteService
import com.jaltevio.auth.data.api.response.ConsentFormsResponse
import io.reactivex.Observable

class ConsentFetcher(private val remoteService: LoginRadiusRemoteService.Endpoints) {
    fun fetchConsents(apiKey: String): Observable<ConsentForms> =
        remoteService.activeConsents(buildConfigUrl(), apiKey)
            .map { mapConsents(it) }

    /**
     * For two responses with ids [a, b] and [c], the result ids are [a, b, c]. Duplicates are
     * kept.
     */
    private fun mapConsents(response: List<ConsentFormsResponse>): ConsentForms {
        val ids = mutableListOf<String>().apply {
            response.forEach { addAll(collectConsentIds(it.remoteConsentForms)) }
        }
        val events = mutableListOf<ConsentForms.Event>().apply {
            response.forEach { addAll(mapEvents(it.events)) }
        }
        return ConsentForms(ids, events)
    }

    /**
     * Appends two path segments to the config URL, giving <configUrl>/ciam/consent.
     */
    private fun buildConfigUrl() =
        Uri.parse(LoginRadiusRemoteService.configUrl)
            .buildUpon()
            .appendPath("ciam")
            .appendPath("consent")
            .toString()

    /**
     * A null or empty list yields no ids. Otherwise the contents of every form are flattened, and
     * each consent's consentId is taken.
     */
    private fun collectConsentIds(remoteConsentForms: List<ConsentFormsResponse.RemoteConsentForm>?): List<String> {
        return if (remoteConsentForms.isNullOrEmpty()) {
            emptyList()
        } else {
            mutableListOf<ConsentFormsResponse.RemoteConsentForm.RemoteConsent>().apply {
                remoteConsentForms.forEach { addAll(it.contents) }
            }
                .map { it.consentId }
        }
    }

    private fun mapEvents(events: List<ConsentFormsResponse.RemoteEvents>) = mutableListOf<ConsentForms.Event>().apply {
        events.forEach {
            ConsentForms.Event(it.isCustom, it.name).also { mappedEvent ->
                add(mappedEvent)
            }
        }
    }
}
