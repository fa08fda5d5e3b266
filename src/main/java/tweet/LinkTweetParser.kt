package tweet

import tweet.model.Tweet

/** Reads a tweet from its link (https://twitter.com/{user}/status/{id}); null for anything else. */
class LinkTweetParser : TweetParser {
    override fun parse(tweetJsonString: String): Tweet? {
        val match = LINK.find(tweetJsonString) ?: return null
        val (user, id) = match.destructured
        return Tweet(id = id.toLong(), text = tweetJsonString, userName = "@$user", url = tweetJsonString)
    }

    private companion object {
        val LINK = Regex("""(?:twitter|x)\.com/(\w+)/status(?:es)?/(\d+)""")
    }
}
