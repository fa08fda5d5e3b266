package com.jaltevio.news.remote.model

/** A topic's list: its articles, in teaser order, as full articles. */
data class TopicResponseDto(val included: List<ArticleResponseDto> = emptyList())
