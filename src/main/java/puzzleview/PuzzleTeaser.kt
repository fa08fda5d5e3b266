/*
 * Puzzle teaser card. The presenter sets the card's image shape from the resolver for the
 * configured view type, then passes the title, the image URL and whether the puzzle is locked. The
 * card view turns those into its label, title and image, and the factory builds small or large
 * cards that differ only in title size.
 */
package puzzleview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import app.auth2.AuthRepository
import com.google.android.material.card.MaterialCardView
import com.jaltevio.domain.model.ArticleUi
import images.ImageRatioResolver
import teaser.TeaserStyle.Companion.getImageUrl
import teaser.TeaserStyle.Companion.getTeaserImage
import teaserview.TeaserCardView

/** A puzzle card. */
interface PuzzleTeaserView {
    /** [locked]: the puzzle needs a sign-in first. */
    fun showPuzzle(title: String?, imageUrl: String?, locked: Boolean)

    /** The picture's shape, width:height. */
    fun setImageShape(width: Int, height: Int)
}

object PuzzleTeaserContract {
    data class PuzzleTeaserConfig(val viewType: Int, val ratioResolver: ImageRatioResolver)
}

class PuzzleTeaserPresenter(
    private val view: PuzzleTeaserView,
    private val config: PuzzleTeaserContract.PuzzleTeaserConfig,
    private val authRepository: AuthRepository?
) {
    fun bind(article: ArticleUi) {
        // The shape is set only when the resolver returns one; otherwise the card keeps its
        // current shape.
        with(config.ratioResolver) { getTeaserImage(config.viewType) }?.let { view.setImageShape(it.width, it.height) }
        showPuzzle(article)
    }

    /**
     * The puzzle title falls back to the article title. The puzzle is locked when the article
     * requires login and the user is not known to be signed in; a null repository counts as signed
     * out.
     */
    private fun showPuzzle(article: ArticleUi) = view.showPuzzle(
        article.puzzleTitle ?: article.title,
        article.getImageUrl(config.viewType),
        article.requiresLogin && authRepository?.isSignedIn() != true
    )
}

@SuppressLint("ViewConstructor")
class PuzzleTeaserCardView(context: Context, placeholder: Drawable, titleSizeSp: Float) :
    TeaserCardView(context, placeholder, horizontal = false, titleSizeSp = titleSizeSp, italicTitle = false), PuzzleTeaserView {

    override fun showPuzzle(title: String?, imageUrl: String?, locked: Boolean) {
        // A locked puzzle shows the locked label instead of the plain puzzle label.
        label.text = context.getString(if (locked) com.jaltevio.essexlive.R.string.puzzle_teaser_locked else com.jaltevio.essexlive.R.string.puzzle_teaser_label)
        this.title.text = title
        showImage(imageUrl)
    }
}

object PuzzleTeaserViewFactory {
    fun createSmall(context: Context, placeholder: Drawable): MaterialCardView = PuzzleTeaserCardView(context, placeholder, 15f)

    fun createLarge(context: Context, placeholder: Drawable): MaterialCardView = PuzzleTeaserCardView(context, placeholder, 20f)
}
