package teaser

import app.ads.AdView
import com.jaltevio.domain.model.ArticleUi

/** A row of a topic's feed; the news digest's rows (welverix.model) extend it too. */
abstract class TeaserItem {

    /** [teaserStyle] is the TeaserStyle ordinal the spec gave this slot. */
    data class Article(
        val articleUi: ArticleUi,
        val isFirstTopic: Boolean = false,
        val teaserStyle: Int = TeaserStyle.TEASER_TYPE_SMALL.ordinal,
        val isBookmarked: Boolean = articleUi.isBookmarked,
        val isSelected: Boolean = false
    ) : TeaserItem()

    /** The news digest teaser at the top of the first topic. */
    data class WelveRix(val isUserLogged: Boolean) : TeaserItem()

    /** A slot for an advert not (yet) loaded. */
    object AdSlot : TeaserItem()

    data class AdLoaded(val advert: AdView) : TeaserItem()

    object EmptySpace : TeaserItem()
}
