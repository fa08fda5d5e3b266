/*
 * Builds the lead media stack once per holder: an interactor wired to the view, author repository,
 * media settings and schedulers, and a presenter on top of it with the link handler and image
 * ratio resolver. Each bind attaches the presenter and the click relay to the view, then renders
 * the article and content.
 */
package app.article.holder

import android.view.View
import com.jaltevio.article.fragment.leadmedia.ArticleDetailLeadMediaView
import com.jaltevio.article.fragment.leadmedia.LeadMediaInteractor
import com.jaltevio.article.fragment.leadmedia.LeadMediaPresenter
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Content
import entrypoint.ArticleEntryPoint

class LeadMediaHolder(
    itemView: View,
    articleSingletonEntryPoint: ArticleEntryPoint
) : ArticleContentHolder(itemView) {

    private val presenter: LeadMediaPresenter

    init {
        val context = itemView.context
        // The item view must be an ArticleDetailLeadMediaView; the same view instance is handed to
        // both the interactor and the presenter.
        val leadMediaView = itemView as ArticleDetailLeadMediaView
        val authorRepository = articleSingletonEntryPoint.authorRepository()
        val mediaSettings = articleSingletonEntryPoint.mediaSettings()
        val schedulerProvider = articleSingletonEntryPoint.schedulerProvider()
        val linkHandler = articleSingletonEntryPoint.linkHandler()

        val leadMediaInteractor = LeadMediaInteractor(
                context,
                leadMediaView,
                authorRepository,
                mediaSettings,
                schedulerProvider
        )

        presenter = LeadMediaPresenter(
                context,
                leadMediaView,
                leadMediaInteractor,
                linkHandler,
                articleSingletonEntryPoint.imageRatioResolver()
        )
    }

    override fun bindContent(
        articleUi: ArticleUi,
        content: Content
    ) {
        val leadMediaView = itemView as ArticleDetailLeadMediaView
        // Attaching happens on every bind rather than in init, because clicks exists only once
        // bind has set it.
        leadMediaView.attachBinder(presenter, clicks)
        leadMediaView.render(articleUi, content)
    }
}
