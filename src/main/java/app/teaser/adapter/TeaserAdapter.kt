/*
 * Decides how each feed item is laid out and builds view holders for article teasers. An item's
 * view type is a TeaserStyle ordinal. Articles start from one of three stored base styles and are
 * refined to opinion or puzzle variants, while digest, advert and empty rows map to fixed styles.
 * getSpanSize turns a view type back into a style and picks a span from the grid sizes the
 * TeaserAdapterHelper delegate reports. createViewHolder turns it into a card view plus presenter.
 * Placeholder, ratio resolver and tap-tag setting are fixed at construction.
 */
package app.teaser.adapter

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.google.android.material.card.MaterialCardView
import com.jaltevio.domain.model.ArticleUi
import ads.holder.AdItemHolder
import ads.holder.TeaserArticleViewHolder
import ads.holder.TeaserMetaViewHolder
import app.auth2.AuthRepository
import images.ImageRatioResolver
import teaserview.TeaserArticleContract.TeaserArticleConfig
import teaserview.TeaserArticlePresenter
import teaserview.TeaserArticleView
import teaserview.TeaserViewFactory
import teaserview.TeaserViewMarker
import puzzleview.PuzzleTeaserContract.PuzzleTeaserConfig
import puzzleview.PuzzleTeaserPresenter
import puzzleview.PuzzleTeaserView
import puzzleview.PuzzleTeaserViewFactory
import teaser.TeaserItem
import teaser.TeaserItem as TeaserItem2
import teaser.TeaserStyle

/**
 * ssoRepository may be null and is handed only to puzzle teaser presenters; emptyPlaceHolder goes
 * to every card factory.
 */
open class TeaserAdapter(
    private val teaserAdapterHelperDelegate: TeaserAdapterHelper,
    private val imageRatioResolver: ImageRatioResolver,
    private val emptyPlaceHolder: Drawable,
    private val isTapTagEnabled: Boolean,
    private val ssoRepository: AuthRepository?
) : TeaserAdapting, TeaserAdapterHelper by teaserAdapterHelperDelegate {
    /**
     * Opinion is tested before puzzle, so an article that is both gets the opinion variant.
     * Puzzles have no horizontal style and fall back to the small puzzle style.
     */
    private fun getHorizontalSmallType(article: ArticleUi) =
        when {
        article.isOpinion() -> TeaserStyle.HORIZ_TEASER_OPINION_SMALL.ordinal
        article.isPuzzle() -> TeaserStyle.TEASER_PUZZLE_SMALL.ordinal
        else -> TeaserStyle.HORIZ_TEASER_SMALL.ordinal
        }

    private fun getSmallType(article: ArticleUi): Int =
        when {
        article.isOpinion() -> TeaserStyle.TEASER_OPINION_SMALL.ordinal
        article.isPuzzle() -> TeaserStyle.TEASER_PUZZLE_SMALL.ordinal
        else -> TeaserStyle.TEASER_TYPE_SMALL.ordinal
        }

    /**
     * Because the result is an enum ordinal, reordering TeaserStyle constants changes every view
     * type number. The cast is to the same TeaserItem type under its alias; subtypes not listed
     * throw instead of getting a default.
     */
    override fun getItemViewType2(item: TeaserItem): Int {
        return when (val teaserItem2 = item as TeaserItem2) {
            is TeaserItem2.WelveRix -> TeaserStyle.NEWS_DIGEST.ordinal
            is TeaserItem2.Article -> getTeaserStyleType(item)
            is TeaserItem2.AdLoaded -> TeaserStyle.MPU_ADVERT.ordinal
            is TeaserItem2.AdSlot -> TeaserStyle.ADVERT_PLACEHOLDER.ordinal
            is TeaserItem2.EmptySpace -> TeaserStyle.EMPTY_SPACE.ordinal
            else -> throw ClassCastException("Not a feed row: $teaserItem2")
        }
    }

    /**
     * On phones, a true ad flag makes every non-empty row take the small span. Otherwise tablets
     * and phones use separate tables, and each when lists every style without an else, so a new
     * TeaserStyle constant must be added to both.
     */
    override fun getSpanSize(item: TeaserItem): Int {
        val teaserStyle = TeaserStyle.styleAt(getItemViewType2(item))
        return if (teaserStyle == TeaserStyle.EMPTY_SPACE) {
            getColumnCount()
        } else if (!isTablet() && getAdFlagProvider()()) {
            getSmallSpan()
        } else {
            if (isTablet()) {
                when (teaserStyle) {
                    // Ads get two small spans when exactly three small teasers fit a row: with 6
                    // columns and a small span of 2, 6 / 2 == 3, so the ad spans 4. Integer
                    // division means 7 / 2 also counts as 3.
                    TeaserStyle.ADVERT_PLACEHOLDER,
                    TeaserStyle.MPU_ADVERT -> if (getColumnCount()
                            .div(getSmallSpan()) == 3
                    ) getSmallSpan() * 2 else getLargeSpan()

                    // Horizontal small teasers take the large span despite their names.
                    TeaserStyle.TEASER_TYPE_LARGE,
                    TeaserStyle.TEASER_OPINION_LARGE,
                    TeaserStyle.HORIZ_TEASER_SMALL,
                    TeaserStyle.HORIZ_TEASER_OPINION_SMALL,
                    TeaserStyle.TEASER_PUZZLE_LARGE -> getLargeSpan()

                    TeaserStyle.TEASER_TYPE_SMALL,
                    TeaserStyle.TEASER_OPINION_SMALL,
                    TeaserStyle.TEASER_PUZZLE_SMALL -> getSmallSpan()

                    // The digest fills the whole row on tablets but only the large span on phones.
                    TeaserStyle.NEWS_DIGEST -> getColumnCount()
                    TeaserStyle.EMPTY_SPACE -> getColumnCount()
                }
            } else {
                when (teaserStyle) {
                    TeaserStyle.TEASER_TYPE_LARGE,
                    TeaserStyle.TEASER_OPINION_LARGE,
                    TeaserStyle.TEASER_PUZZLE_LARGE,
                    TeaserStyle.HORIZ_TEASER_OPINION_SMALL,
                    TeaserStyle.HORIZ_TEASER_SMALL -> getLargeSpan()

                    TeaserStyle.NEWS_DIGEST -> getLargeSpan()
                    TeaserStyle.MPU_ADVERT,
                    TeaserStyle.ADVERT_PLACEHOLDER -> if (getAdFlagProvider()()) getSmallSpan() else getLargeSpan()

                    TeaserStyle.TEASER_TYPE_SMALL,
                    TeaserStyle.TEASER_OPINION_SMALL,
                    TeaserStyle.TEASER_PUZZLE_SMALL -> getSmallSpan()

                    TeaserStyle.EMPTY_SPACE -> getColumnCount()
                }
            }
        }
    }
    /**
     * Only article teaser styles get a view here; advert, digest and empty-space view types reach
     * the else branch and throw.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): AdItemHolder {
    val isLandscapeOrPuzzle = TeaserStyle.styleAt(viewType)

    val cardView: MaterialCardView = when (isLandscapeOrPuzzle) {
        TeaserStyle.TEASER_TYPE_LARGE -> TeaserViewFactory.createTypeLarge(parent.context, getPlaceholderDrawable(), isTapTagEnabled())
        TeaserStyle.TEASER_TYPE_SMALL -> TeaserViewFactory.createTypeSmall(parent.context, getPlaceholderDrawable(), isTapTagEnabled())
        TeaserStyle.TEASER_OPINION_SMALL -> TeaserViewFactory.createOpinionSmall(parent.context, getPlaceholderDrawable(), isTapTagEnabled())
        TeaserStyle.TEASER_OPINION_LARGE -> TeaserViewFactory.createOpinionLarge(parent.context, getPlaceholderDrawable(), isTapTagEnabled())
        TeaserStyle.HORIZ_TEASER_SMALL -> TeaserViewFactory.createHorizontalSmall(parent.context, getPlaceholderDrawable(), isTapTagEnabled())
        TeaserStyle.HORIZ_TEASER_OPINION_SMALL -> TeaserViewFactory.createHorizontalOpinionSmall(parent.context, getPlaceholderDrawable(), isTapTagEnabled())
        TeaserStyle.TEASER_PUZZLE_SMALL -> PuzzleTeaserViewFactory.createSmall(parent.context, getPlaceholderDrawable())
        TeaserStyle.TEASER_PUZZLE_LARGE -> PuzzleTeaserViewFactory.createLarge(parent.context, getPlaceholderDrawable())
        else -> throw IllegalArgumentException("Unknown viewType: $viewType")
    }

    // Any card that is not a TeaserViewMarker is cast to PuzzleTeaserView, so each factory above
    // must return one of the two kinds or the cast throws.
    return if (cardView is TeaserViewMarker) {
        // Landscape and ads flags are read once, when the holder is created, and kept in its
        // config.
        val config = TeaserArticleConfig(
            viewType = viewType,
            isLandscape = isLandscape(),
            adsEnabled = isAdsEnabled(),
            publicationInfoProvider = getPublicationInfo(),
            ratioResolver = getRatioResolver()
        )
        val builder = TeaserArticlePresenter(cardView as TeaserArticleView, config, isLandscape())

        TeaserArticleViewHolder(cardView, builder)
    } else {
        // PuzzleTeaserPresenter
        val config = PuzzleTeaserConfig(viewType, ratioResolver = getRatioResolver())
        val builder = PuzzleTeaserPresenter(cardView as PuzzleTeaserView, config, ssoRepository)
        TeaserMetaViewHolder(cardView, builder)
    }
}

    /**
     * Casts to Article, so callers must pass Article items only, as getItemViewType2 does.
     * Example: a stored HORIZ_TEASER_SMALL ordinal with an opinion article gives
     * HORIZ_TEASER_OPINION_SMALL; any stored value besides the three base styles throws.
     */
    protected open fun getTeaserStyleType(item: TeaserItem): Int {
        val teaserItem = item as TeaserItem2.Article
        val article = teaserItem.articleUi

        return when {
            teaserItem.teaserStyle == TeaserStyle.TEASER_TYPE_LARGE.ordinal -> getLargeType(article)
            teaserItem.teaserStyle == TeaserStyle.TEASER_TYPE_SMALL.ordinal -> getSmallType(article)
            teaserItem.teaserStyle == TeaserStyle.HORIZ_TEASER_SMALL.ordinal -> getHorizontalSmallType(article)
            else -> throw IllegalArgumentException("Unknown teaser style: ${teaserItem.teaserStyle}")
        }
    }

    protected fun getLargeType(article: ArticleUi): Int =
        when {
        article.isOpinion() -> TeaserStyle.TEASER_OPINION_LARGE.ordinal
        article.isPuzzle() -> TeaserStyle.TEASER_PUZZLE_LARGE.ordinal
        else -> TeaserStyle.TEASER_TYPE_LARGE.ordinal
        }

    /**
     * These overrides forward every call to the delegate, so results follow its current state and
     * nothing is cached.
     */
    override fun isAdsEnabled(): Boolean {
        return teaserAdapterHelperDelegate.isAdsEnabled()
    }

    override fun isLandscape(): Boolean {
        return teaserAdapterHelperDelegate.isLandscape()
    }

    override fun getLargeSpan(): Int {
        return teaserAdapterHelperDelegate.getLargeSpan()
    }

    override fun getSmallSpan(): Int {
        return teaserAdapterHelperDelegate.getSmallSpan()
    }

    override fun getColumnCount(): Int {
        return teaserAdapterHelperDelegate.getColumnCount()
    }

    override fun isTablet(): Boolean {
        return teaserAdapterHelperDelegate.isTablet()
    }

    override fun getAdFlagProvider(): () -> Boolean {
        return teaserAdapterHelperDelegate.getAdFlagProvider()
    }

    override fun getPublicationInfo(): (Long) -> String {
        return teaserAdapterHelperDelegate.getPublicationInfo()
    }

    // Getter for emptyPlaceHolder
    protected fun getPlaceholderDrawable(): Drawable {
        return emptyPlaceHolder
    }

    // Getter for imageRatioResolver
    protected fun getRatioResolver(): ImageRatioResolver {
        return imageRatioResolver
    }

    // Getter for isTapTagEnabled
    protected fun isTapTagEnabled(): Boolean {
        return isTapTagEnabled
    }

}
