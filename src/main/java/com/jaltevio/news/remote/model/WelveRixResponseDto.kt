package com.jaltevio.news.remote.model

/** The news digest: its summary and its stories as full articles. */
data class WelveRixResponseDto(
    val summary: Summary = Summary(null),
    val included: List<ArticleResponseDto>? = null,
) {
    val includedSafe: List<ArticleResponseDto> get() = included.orEmpty()

    data class Summary(val leadText: String?)
}
