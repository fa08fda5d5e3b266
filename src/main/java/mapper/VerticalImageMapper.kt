package mapper

import com.jaltevio.domain.model.Content

/**
 * Puts an article's blocks in reading order, lead media first. Pictures keep their own width and
 * height, so portrait ones are shown upright by the cover views.
 */
class VerticalImageMapper {

    fun setVerticalImagesInArticle(contents: List<Content>): List<Content> = contents.sortedBy { it.position }
}
