package app.consents

import app.login.ConsentForms
import io.reactivex.Observable
import sso.SsoResult

/** The consents a new account must accept, and their acceptance for a signed-in token. */
interface ConsentsService {
    fun fetchConsents(): Observable<ConsentForms>
    fun updateConsents(accessToken: String, consents: ConsentForms): Observable<SsoResult<Boolean>>
}
