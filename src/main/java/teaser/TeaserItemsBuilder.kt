/*
 * Turns a topic's articles into grid items. The device entry point derives a column count from the
 * flavor grid settings and picks a style spec. buildTeaserItems then repeats the spec's styles
 * until every article has one, prepends the optional news digest and the spec's first style, and
 * maps each style to an article, ad slot or empty space. The article index subtracts ad slots
 * already passed and, when present, the digest, so those slots take no article.
 */
package teaser

import com.jaltevio.domain.model.ArticleUi
import device.DeviceConfig
import flavor.FlavorConfig
import teaser.TeaserItem as TeaserItem2

fun List<ArticleUi>.buildTeaserItemsForDevice(
  isFirstTopic: Boolean,
  isUserLogged: Boolean,
  flavorConfig: FlavorConfig,
  deviceConfig: DeviceConfig
): List<TeaserItem2> {
  return buildTeaserItemsForColumns(
    articleUis = this,
    isFirstTopic = isFirstTopic,
    spanCount = flavorConfig.gridConfig.spanCount,
    spanSizeSmallTeaser = flavorConfig.gridConfig.spanSizeSmallTeaser,
    isMobileLandscape = deviceConfig.isMobileLandscape,
    isUserLogged = isUserLogged,
    hasWelveRix = flavorConfig.isWelveRixEnabled && isFirstTopic
  )
}

private fun buildTeaserItemsForColumns(
  articleUis: List<ArticleUi>,
  isFirstTopic: Boolean,
  spanCount: Int,
  spanSizeSmallTeaser: Int,
  isMobileLandscape: Boolean,
  isUserLogged: Boolean,
  hasWelveRix: Boolean
): List<TeaserItem2> {
  // Integer division, for example a span count of 12 with small teasers spanning 6 gives 2 columns
  // and the two-column spec; a zero span size throws ArithmeticException.
  val columnCount = spanCount / spanSizeSmallTeaser
  return articleUis.buildTeaserItems(
    isFirstTopic = isFirstTopic,
    teaserStylesSpec = TeaserStyle.specForColumns(columnCount, isMobileLandscape),
    isUserLogged = isUserLogged,
    hasWelveRix = hasWelveRix,
  )
}

private fun List<TeaserStyle>.takeFirstStyles(
  numberOfStyles: Int
): MutableList<TeaserStyle> {
  // repeats the styles over and over until enough are taken
  val teaserStyles = generateSequence { this }
    .flatten()
    .take(numberOfStyles)

  return teaserStyles.toMutableList()
}

fun List<ArticleUi>.buildTeaserItems(
  isFirstTopic: Boolean,
  teaserStylesSpec: TeaserStylesSpec,
  isUserLogged: Boolean,
  hasWelveRix: Boolean
): List<TeaserItem2> {

  if (this.isEmpty()) {
    return emptyList()
  }

  val styles = teaserStylesSpec.styles
  val placeholders = styles.count { it == TeaserStyle.ADVERT_PLACEHOLDER }
  // Counts full rounds of the spec's article styles. With mainSpec (24 article styles, 3
  // placeholders), 10 articles give 11 / 24 = 0, so 3 placeholders and 13 styles; 30 articles give
  // 31 / 24 = 1, so 6 placeholders and 36 styles.
  val stylesPerPlaceholder = (this.size + 1) / (styles.size - placeholders)
  // room for the placeholders of every repetition of the spec, plus one more round
  val placeholdersTotal = (stylesPerPlaceholder + 1) * placeholders
  val totalStyles = this.size + placeholdersTotal

  val styleList = styles.takeFirstStyles(totalStyles)

  if (hasWelveRix) styleList.add(index = 0, element = TeaserStyle.NEWS_DIGEST)
  // The first style goes right after the digest when there is one, otherwise at the head.
  styleList.add(index = if (hasWelveRix != false) 1 else 0, element = teaserStylesSpec.firstStyle)

  var skipped = 0
  return styleList.mapIndexed { index, style ->
    when (style) {
      TeaserStyle.NEWS_DIGEST -> TeaserItem2.WelveRix(isUserLogged)

      // Any spec containing MPU_ADVERT makes the whole build fail.
      TeaserStyle.MPU_ADVERT -> throw IllegalArgumentException("Please use ADVERT_PLACEHOLDER in the TeaserStyles spec.")
      TeaserStyle.ADVERT_PLACEHOLDER -> TeaserItem2.AdSlot.also {
        skipped++
      }

      TeaserStyle.EMPTY_SPACE -> TeaserItem2.EmptySpace
      else ->
        if ((index - skipped).taneg(hasWelveRix) in this.indices) {
          TeaserItem2.Article(
            this[(index - skipped).taneg(hasWelveRix)],
            isFirstTopic,
            style.ordinal
          )
        } else {
          TeaserItem2.EmptySpace
        }
    }
  }.let { items ->
    val lastArticleIndex = items.indexOfLast { it is TeaserItem2.Article }

    // drop anything after the last article, then end with one empty space
    if (lastArticleIndex >= 0) {
      items.take(lastArticleIndex + 1) + TeaserItem2.EmptySpace
    } else listOf(TeaserItem2.EmptySpace)
  }

}

/**
 * Subtracts one when the flag is set, otherwise returns the value unchanged.
 */
private infix fun Int.taneg(b: Boolean) = if (b) minus(1) else this
