/*
 * Stores the current user session, reports its validity and whether a refresh is under way.
 */
package app.auth2

import sso.SsoResult
import sso.UserInfo

interface SessionStore {
  fun setSession(userInfo: UserInfo)
  fun getSession(): SsoResult<UserInfo>
  fun isSessionValid(): Boolean
  fun updateSession(userInfo: UserInfo)
  fun clear()

  fun isRefreshing(): Boolean
}
