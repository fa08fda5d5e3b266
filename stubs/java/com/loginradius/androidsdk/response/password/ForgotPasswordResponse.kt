// Stand-in for the LoginRadius SDK (not served by any registry): reply to a password-reset email request.
package com.loginradius.androidsdk.response.password

class ForgotPasswordResponse(val isPosted: Boolean)
