/*
 * Declares the profile calls to the sign-in backend. Each answer is wrapped in an SsoResult, so a
 * backend error arrives as a failure value rather than as a stream error. The update calls return
 * Observables and the read calls return Singles.
 */
package sso

import android.content.Context
import io.reactivex.Observable
import io.reactivex.Single

/** Profile calls to the sign-in backend. */
interface SsoClient {
    fun updateProfile(accessToken: String, nickname: String): Observable<SsoResult<Boolean>>
    fun changePassword(accessToken: String, newPassword: String, confirmPassword: String): Observable<SsoResult<Boolean>>
    fun updateNickname(nickname: String, context: Context): Observable<SsoResult<Boolean>>
    fun fetchUserInfo(accessToken: String): Single<SsoResult<UserInfo>>
    fun checkUserStatus(userId: String, accessToken: String): Single<SsoResult<Boolean>>
}
