// Stand-in for the LoginRadius SDK (not served by any registry): reply types of the calls the app makes.
package com.loginradius.androidsdk.response

import com.loginradius.androidsdk.response.login.LoginData

class VerifyEmailResponse(val data: LoginData)

class CheckAvailability(val isExist: Boolean)

class UpdateResponse(val isPosted: Boolean)
