/*
 * Shows a tweet embedded in an article: the content URL is parsed into a Tweet, and a new
 * TweetView for it replaces whatever the container held. When parsing yields null, a placeholder
 * tweet carrying an error message is shown instead. A bind whose tweet id matches the view already
 * shown returns early and keeps that view.
 */
package app.article.holder

import android.content.Context
import android.widget.LinearLayout
import app.article.R
import logging.Logger
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.social.view.twitter.TweetView
import network.NetworkUtils
import tweet.TweetParser
import tweet.model.Tweet
import windowmetrics.isNightMode

class TwitterViewHolder(twitterContainer: LinearLayout, private val twitterMapper: TweetParser) :
    ArticleContentHolder(twitterContainer) {

    // Placeholder tweet that only carries the error message shown instead of the real tweet.
    private fun createErrorTweet(context: Context): Tweet {
        val resources = context.resources
        // While connected, the "not available" message is used; otherwise the no-network message
        // is shown.
        val message = if (NetworkUtils.isConnected(context)) {
            resources.getString(R.string.error_tweet_not_available)
        } else {
            resources.getString(R.string.error_tweet_no_network)
        }
        return Tweet(text = message)
    }

    private fun createTweetView(tweet: Tweet): TweetView {
        val context = itemView.context
        val tweetView = TweetView(context, tweet, getTweetStyle())
        tweetView.setTweetActionsEnabled(false)
        return tweetView
    }

    private fun showTweet(tweet: Tweet) {
        val tweetView = createTweetView(tweet)
        // Clearing first keeps the container at one child, which isSameTweet reads at index 0.
        getContainer().removeAllViews()
        getContainer().addView(tweetView)
    }

    private fun getContainer(): LinearLayout {
        return itemView as LinearLayout
    }

    private fun getTweetStyle(): Int {
        val context = itemView.context
        return if (context.isNightMode)
            R.style.tw__TweetDarkStyle
        else R.style.tw__TweetLightStyle
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        val tweet = twitterMapper.parse(content.url.orEmpty())
        // When parsing fails the id is null, so a shown view whose tweetId is also null counts as
        // the same and the bind stops here.
        if (isSameTweet(tweet?.id)) return
        if (tweet != null) {
            Logger.instance.debug("Tweet loaded: %s", tweet)
            showTweet(tweet)
        } else {
            Logger.instance.warn("impossible to load tweet: %s", tweet)
            val context = itemView.context
            showTweet(createErrorTweet(context))
        }
    }

    private fun isSameTweet(tweetId: Long?): Boolean {
        // An empty container or a non-TweetView first child returns false, so the bind goes on to
        // render.
        val tweetView = getContainer().getChildAt(0) as? TweetView ?: return false
        return tweetView.tweetId == tweetId
    }
}
