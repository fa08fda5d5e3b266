package com.jaltevio.news.remote.model

/**
 * The app config: API addresses, the icon font, the topic groups and the order of the topics.
 * topicsOrder names topics by group key and topic key.
 */
data class ConfigResponseDto(
    val iconsFontFile: String,
    val urls: Urls,
    val topicGroups: List<GroupInfo> = emptyList(),
    val topicsOrder: List<TopicId> = emptyList(),
) {
    data class Urls(val articleApi: String, val listApi: String)

    data class GroupInfo(val key: String, val title: String, val topics: List<TopicInfo> = emptyList()) {

        /** [url] is the topic's list address; [enabled] topics start followed. */
        data class TopicInfo(
            val key: String,
            val name: String,
            val icon: String?,
            val url: String,
            val ads: Ads?,
            val enabled: Boolean,
            val isSubscription: Boolean = false,
            val isFeatured: Boolean = false,
            val isVisible: Boolean = true,
        )
    }

    data class TopicId(val topicGroupKey: String, val topicKey: String)

    data class Ads(val adUnitId: String?, val adPath: String?)
}
