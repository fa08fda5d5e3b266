/*
 * Lists the teaser layouts. Their ordinals double as RecyclerView view types, so the companion
 * maps a view type back to a style in order to choose small or large images and URLs. The
 * companion also holds the fixed style sequences for each grid layout, selects one by column count
 * or landscape mode, and sizes the shared view pool per style. Adding or reordering constants
 * shifts every view type after the change.
 */
package teaser

import com.jaltevio.domain.model.ArticleUi
import images.ImageRatioResolver
import images.TeaserImageView
import logging.Logger

enum class TeaserStyle {
  /**
   * buildTeaserItems rejects this style; specs use ADVERT_PLACEHOLDER instead.
   */
  MPU_ADVERT,
  ADVERT_PLACEHOLDER,
  EMPTY_SPACE,
  NEWS_DIGEST,
  TEASER_PUZZLE_LARGE,
  TEASER_PUZZLE_SMALL,
  TEASER_TYPE_LARGE,
  TEASER_TYPE_SMALL,
  TEASER_OPINION_SMALL,
  TEASER_OPINION_LARGE,
  HORIZ_TEASER_SMALL,
  HORIZ_TEASER_OPINION_SMALL;

  companion object {
    fun ImageRatioResolver.getTeaserImage(viewType: Int): TeaserImageView? {

      // Eight styles render images: five take the small image and three the large one. A view type
      // outside the ordinals throws ArrayIndexOutOfBoundsException.
      return when (styleAt(viewType)) {
        TEASER_TYPE_SMALL,
        TEASER_OPINION_SMALL,
        HORIZ_TEASER_SMALL,
        HORIZ_TEASER_OPINION_SMALL,
        TEASER_PUZZLE_SMALL -> smallTeaserImage

        TEASER_TYPE_LARGE,
        TEASER_OPINION_LARGE,
        TEASER_PUZZLE_LARGE -> largeTeaserImage
        else -> {
          Logger.warn("This teaser does not render images: ${styleAt(viewType)}")
          return null
        }
      }
    }

    fun ArticleUi.getImageUrl(viewType: Int): String =
      when (styleAt(viewType)) {
        TEASER_TYPE_SMALL,
        TEASER_OPINION_SMALL,
        HORIZ_TEASER_SMALL,
        HORIZ_TEASER_OPINION_SMALL,
        TEASER_PUZZLE_SMALL -> smallImageUrl

        TEASER_TYPE_LARGE,
        TEASER_OPINION_LARGE,
        TEASER_PUZZLE_LARGE -> largeImageUrl
        else -> {
          Logger.warn("This teaser does not render images: ${styleAt(viewType)}")
          return ""
        }
      } ?: ""

    /**
     * Two-column sequence of 27 styles, 3 of them ad placeholders, leaving 24 article styles per
     * round; firstStyle is placed before the first round.
     */
    val mainSpec = TeaserStylesSpec(
      firstStyle = TEASER_TYPE_LARGE,
      styles = listOf(
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_LARGE,
          ADVERT_PLACEHOLDER,
          TEASER_TYPE_LARGE,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          ADVERT_PLACEHOLDER,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_LARGE,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          ADVERT_PLACEHOLDER,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_LARGE,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
      )
    )

    /**
     * 21 styles with 2 ad placeholders, so 19 article styles per round.
     */
    val threeColumnSpec = TeaserStylesSpec(
      firstStyle = TEASER_TYPE_LARGE,
      styles = listOf(
          TEASER_TYPE_LARGE,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          ADVERT_PLACEHOLDER,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          ADVERT_PLACEHOLDER,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_SMALL,
          TEASER_TYPE_LARGE
      )
    )

    /**
     * 27 styles with 2 ad placeholders, so 25 article styles per round.
     */
    val fourColumnSpec = TeaserStylesSpec(
      firstStyle = TEASER_TYPE_LARGE,
      styles = listOf(
        TEASER_TYPE_LARGE,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        ADVERT_PLACEHOLDER,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        ADVERT_PLACEHOLDER,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_LARGE
      )
    )

    /**
     * 7 styles with one ad placeholder, so 6 article styles per round, and every article is small.
     */
    val landscapeSpec = TeaserStylesSpec(
      firstStyle = TEASER_TYPE_SMALL,
      styles = listOf(
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL,
        ADVERT_PLACEHOLDER,
        TEASER_TYPE_SMALL,
        TEASER_TYPE_SMALL
      )
    )

    /**
     * values() copies the array on each call, so it is read once here for styleAt and the pool
     * sizes.
     */
    private val allStyles = values()

    fun specForColumns(columnCount: Int, isMobileLandscape: Boolean): TeaserStylesSpec {
      return when {
        // Landscape mode wins over any column count; counts other than 2, 3 or 4 throw.
        isMobileLandscape -> landscapeSpec
        else -> {
          when (columnCount) {
            2 -> mainSpec
            3 -> threeColumnSpec
            4 -> fourColumnSpec
            else -> throw IllegalArgumentException("Unsupported num of columns")
          }
        }
      }
    }

    fun styleFor(
      isTablet: Boolean,
      isLandscape: Boolean
    ): TeaserStyle {
      return when {
        // Only a portrait phone gets HORIZ_TEASER_SMALL.
        isTablet || isLandscape -> TEASER_TYPE_SMALL
        else -> HORIZ_TEASER_SMALL
      }
    }

    val weightedStyles: List<TeaserStyleWeight>
      get() = listOf(
        TeaserStyleWeight(
          type = TEASER_TYPE_LARGE,
          weight = 15
        ),
        TeaserStyleWeight(
          type = TEASER_TYPE_SMALL,
          weight = 15
        )
        // add more weighted teaser types here
      )

    // view types are the ordinals of the styles
    fun styleAt(ordinal: Int): TeaserStyle = allStyles[ordinal]

    /** How many views of each style a shared RecyclerView pool keeps. */
    fun recycledViewPoolSizes(): Map<TeaserStyle, Int> = allStyles.associateWith {
      // Every constant gets an entry: 12 views for the two common small styles, 6 for large and
      // opinion styles, and 3 for the rest, including ads and empty space.
      when (it) {
        TEASER_TYPE_SMALL, HORIZ_TEASER_SMALL -> 12
        TEASER_TYPE_LARGE, TEASER_OPINION_SMALL, HORIZ_TEASER_OPINION_SMALL -> 6
        else -> 3
      }
    }
  }
}
