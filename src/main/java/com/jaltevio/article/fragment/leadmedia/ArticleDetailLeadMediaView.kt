/*
 * The header contract. attachBinder must come before render, because render hands the article to
 * the bound presenter, which then calls showMedia, showText and showAuthors back on this same
 * view.
 */
package com.jaltevio.article.fragment.leadmedia

import article.detail.ArticleDetailEvent
import article.fragment.ClickRelay
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Content

/** The article header: lead picture or video cover, headline, section, date and authors. */
interface ArticleDetailLeadMediaView {
    fun attachBinder(presenter: LeadMediaPresenter, clicks: ClickRelay<ArticleDetailEvent>)
    fun render(articleUi: ArticleUi, content: Content)

    fun showMedia(url: String?, width: Int, height: Int, isVideo: Boolean)
    fun showText(headline: CharSequence?, section: String?, date: String?)
    fun showAuthors(authors: List<Author>)
}
