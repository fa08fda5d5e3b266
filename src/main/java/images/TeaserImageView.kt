package images

/** The shape of a teaser's picture, as width:height. */
data class TeaserImageView(val width: Int, val height: Int)
