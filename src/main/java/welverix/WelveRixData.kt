/*
 * Pairs a digest summary, whose lead text may be null, with its articles.
 */
package welverix

import com.jaltevio.domain.model.ArticleUi

data class WelveRixData(val summary: Summary, val articles: List<ArticleUi>) {

    data class Summary(val leadText: String?)
}
