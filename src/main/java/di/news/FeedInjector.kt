package di.news

import app.teaser.TopicFragment
import com.jaltevio.topic.ui.pager.TopicsPagerFragment
import com.jaltevio.topic.ui.single.SingleTopicActivity
import podcast.PodcastListFragment

/** The feed screens' injection; the app component extends it (and includes FeedModule). */
interface FeedInjector {
    fun inject(fragment: TopicFragment)
    fun inject(fragment: TopicsPagerFragment)
    fun inject(activity: SingleTopicActivity)
    fun inject(fragment: PodcastListFragment)
}
