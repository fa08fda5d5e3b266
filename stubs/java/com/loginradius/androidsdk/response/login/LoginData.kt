// Stand-in for the LoginRadius SDK (not served by any registry): tokens and profile of a signed-in user.
package com.loginradius.androidsdk.response.login

import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile

class LoginData(val accessToken: String, val refreshToken: String, val profile: LoginRadiusUltimateUserProfile)
