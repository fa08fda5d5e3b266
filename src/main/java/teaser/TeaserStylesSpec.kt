package teaser

/** The style of a feed's first article, then the styles repeated over the rest ([TeaserStyle.ADVERT_PLACEHOLDER] marks advert slots). */
data class TeaserStylesSpec(val firstStyle: TeaserStyle, val styles: List<TeaserStyle>)

data class TeaserStyleWeight(val type: TeaserStyle, val weight: Int)
