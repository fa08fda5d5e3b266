package tweet.model

/** A tweet as an article shows it. */
data class Tweet(val id: Long? = null, val text: String, val userName: String? = null, val url: String? = null)
