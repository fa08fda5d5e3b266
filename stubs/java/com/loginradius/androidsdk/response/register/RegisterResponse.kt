// Stand-in for the LoginRadius SDK (not served by any registry): reply to a registration or verification resend.
package com.loginradius.androidsdk.response.register

class RegisterResponse(val isPosted: Boolean)
