/*
 * Builds a vertical tweet card: an author line when the tweet has a user name, then the text, both
 * themed through a context wrapped with the given style. A tap opens the tweet's url with an
 * ACTION_VIEW intent. Nothing happens when actions are disabled or the tweet has no url.
 */
package com.jaltevio.social.view.twitter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import android.widget.TextView
import tweet.model.Tweet

/** A tweet card: its author and text, drawn with [styleRes]; a tap opens the tweet when actions are on. */
class TweetView(context: Context, private val tweet: Tweet, styleRes: Int) :
    LinearLayout(ContextThemeWrapper(context, styleRes)) {

    val tweetId: Long? get() = tweet.id

    private var actionsEnabled = true

    init {
        orientation = VERTICAL
        tweet.userName?.let { addView(TextView(getContext()).apply { text = it }) }
        addView(TextView(getContext()).apply { text = tweet.text })
        setOnClickListener {
            val url = tweet.url ?: return@setOnClickListener
            if (actionsEnabled) getContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    fun setTweetActionsEnabled(enabled: Boolean) {
        actionsEnabled = enabled
    }
}
