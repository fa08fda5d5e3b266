package sso

/** The kind of account a user signed in with. */
enum class AccountType {
    EMAIL, GOOGLE, FACEBOOK, TWITTER, APPLE;

    companion object {
        fun fromSocialNetwork(socialNetwork: SocialNetwork): AccountType = valueOf(socialNetwork.name)
    }
}
