package com.jaltevio.article.fragment.adapter.content

import com.jaltevio.domain.model.Content
import com.taboola.android.tblnative.TBLRecommendationItem

/**
 * Rows of the article list that are not stored content blocks. Each kind has its own id below
 * zero, so the list's stable ids never clash with stored blocks.
 */

/** The article header; carries the lead media's fields (picture, video or gallery cover), if any. */
class ArticleLeadContent(lead: Content?) : Content(
    id = -1, type = lead?.type, position = -1, title = lead?.title, url = lead?.url, width = lead?.width,
    height = lead?.height, imageCredit = lead?.imageCredit, videoType = lead?.videoType, videoId = lead?.videoId,
    duration = lead?.duration ?: 0,
)

class LoadingContent : Content(id = -2)

class ArticleContentMpuAdvert : Content(id = -3)

class ArticleContentExtraMpuAdvert : Content(id = -4)

class ArticleContentBannerAdvert : Content(id = -5)

class ArticleContentTeadsAdvert : Content(id = -6)

class ArticleWebContent : Content(id = -7)

class CommentCountContent : Content(id = -8)

class ImageCreditContent(credit: String?) : Content(id = -9, imageCredit = credit)

class LastParagraphSpacingContent : Content(id = -10)

class MoreTagsContent : Content(id = -11)

class BottomSpacingContent : Content(id = -12)

class TaboolaFeedTitleContent : Content(id = -13)

class OverFlowingContent(text: String?) : Content(id = -14, text = text)

/** A Taboola recommendation, [index] numbering it within the article list. */
class TaboolaFeedItemContent(private val item: TBLRecommendationItem, index: Int) : Content(id = -100L - index) {
    fun getRecommendation(): TBLRecommendationItem = item
}
