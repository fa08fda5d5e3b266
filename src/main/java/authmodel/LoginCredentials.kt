package authmodel

import callbacks.LoginCallback
import com.jaltevio.domain.model.auth.LoginParams
import sso.SocialNetwork

/** Signs in with an email and password, or through a social network. */
interface LoginCredentials {
    fun login2(loginParams: LoginParams, loginCallback: LoginCallback)
    fun loginWithSocialNetwork(socialNetwork: SocialNetwork)
}
