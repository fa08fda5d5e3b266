package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import android.content.res.Resources
import app.text.HtmlFormatter
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import com.jaltevio.domain.model.ContentType
import images.ImageRatioResolver

/** Fills the article header: the lead media at its shape, the formatted headline and the authors. */
class LeadMediaPresenter(
    private val context: Context,
    private val view: ArticleDetailLeadMediaView,
    private val interactor: LeadMediaInteractor,
    private val linkHandler: HtmlFormatter,
    private val imageRatioResolver: ImageRatioResolver,
) {
    fun present(articleUi: ArticleUi, content: Content) {
        val ratio = imageRatioResolver.currentImageRatio()
        val isVideo = ContentType.VIDEO.matches(content.type)
        val url = content.url ?: articleUi.largeImageUrl
        view.showMedia(url, content.width ?: ratio.width, content.height ?: ratio.height, isVideo)
        val headline = articleUi.headline ?: articleUi.title
        val bullet = (Resources.getSystem().displayMetrics.density * BULLET_DP).toInt()
        view.showText(headline?.let { linkHandler.format(it, bullet, bullet) }, articleUi.section, articleUi.publishDate)
        interactor.loadAuthors(articleUi.authors)
    }

    private companion object {
        const val BULLET_DP = 6
    }
}
