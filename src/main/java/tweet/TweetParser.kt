package tweet

import tweet.model.Tweet

/**
 * Interface to parse incoming raw Tweet data to build an internal model to show on screen
 */
interface TweetParser {
    /**
     * @param tweetJsonString String of json raw data
     * @return Tweet object that is used to show onscreen
     */
    fun parse(tweetJsonString: String): Tweet?
}
