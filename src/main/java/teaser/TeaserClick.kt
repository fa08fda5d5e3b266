package teaser

import android.view.View

/** A click on a part of a feed row, at the row's adapter [position]. */
sealed class TeaserClick(val view: View, val position: Int) {
    class TeaserClickEvent(view: View, position: Int) : TeaserClick(view, position)
    class BookmarkClickEvent(view: View, position: Int) : TeaserClick(view, position)
    class TagClickEvent(view: View, position: Int) : TeaserClick(view, position)
    class CommentsClickEvent(view: View, position: Int) : TeaserClick(view, position)
    class ViewClick(view: View, position: Int) : TeaserClick(view, position)
}
